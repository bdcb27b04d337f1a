/*
 * Builds a modal dialog where the user ticks watchlist groups, then on confirm sends group-change
 * messages through the root view's JSON message channel. A caller picks a mode first: SetZxgInfo
 * for one stock code (add or delete per group) or SetZxgJsArr for copying an array into groups.
 * showDialog then runs InitView, which builds the title row, the center group grid and the bottom
 * confirm row in that order. The group list is fetched again on each GetZdyFz call, and
 * ProcessJsFz filters it in copy mode. Ticks from the grid collect in mJsObjChoose, and confirming
 * sends them through ProcessAddZxg and then dismisses.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxItemAreaV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the style values and the selection state shared by the build, click and confirm
 * steps, so one instance serves one dialog flow.
 */
public class AddToGroupDialog {
    private Context mContext;
    private LinearLayout mLayout;
    private LinearLayout mLayoutCenter;
    private Dialog mDialog;

    /**
     * Pixel heights of the title and bottom rows, scaled by the vertical rate; InitCenterView also
     * uses them to cap the center height.
     */
    private int mTitleHeight;
    private int mBottomHeight;

    private LinearLayout.LayoutParams lp_top; //标题Layout 参数
    private RelativeLayout mTopLayout;//标题Layout
    private tdxTextView mTitleTxt;//标题TextView

    private LinearLayout.LayoutParams lp_center; //中间Layout 参数

    private LinearLayout.LayoutParams lp_bottom; //按钮Layout 参数
    private RelativeLayout mBottomLayout;//按钮Layout
    private TextView mCenterTxt;//按钮

    /**
     * These colors and sizes stay zero until the constructor runs LoadXtColorSet and
     * LoadXtFontAndEdgeSet.
     */
    private int mTitleColor=0;
    private int mBackColor=0;
    private int mConfirmTxtColor=0;
    private int mContentColor=0;
    private int mDivideColor=0;
    private int mHintColor = 0;

    private float mTitleSize=0;
    private float mBottomTxtSize=0;
    private float mContentSize=0;

    private JSONArray mJsInitZxgInfo; //待复制加入分组的自选数据

    /**
     * Chooses copy mode or single-code mode for both the confirm action and GetZdyFz filtering;
     * SetZxgJsArr sets it and SetZxgInfo clears it, so the last one called wins.
     */
    private boolean mbAddByCopy = false; //是否复制通知属性加股

    private String mCurCode = "";//保存传递进来的初始化加自选的编号

    private int mCurSetcode = 0;//保存传递进来的初始化加自选的编号

    /**
     * Maps a GroupName to the checked state of its last click; groups never clicked have no key
     * and are left alone on confirm. Only the constructor creates it, so choices persist across
     * repeated showDialog calls on the same instance.
     */
    private JSONObject mJsObjChoose;//保存选中的分组

    private OnCreateGroupListener mOnCreateGroupListener;

    /**
     * Creates the container views once, so later builds can clear and refill them; styles load
     * before any view is built.
     */
    public AddToGroupDialog(Context context) {
        mContext = context;
        mLayoutCenter = new LinearLayout(mContext);
        mLayout = new LinearLayout(mContext);
        mTopLayout = new RelativeLayout(mContext);
        mBottomLayout = new RelativeLayout(mContext);
        mJsObjChoose = new JSONObject();
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
    }

    //加载系统字体到本地
    private void LoadXtFontAndEdgeSet() {
        // Font sizes come from message-box font settings; the heights multiply the edge settings
        // by the vertical rate and truncate to int.
        mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));//得到标题的字体大小
        mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));//得到按钮的字体大小
        mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * tdxAppFuncs.getInstance().GetVRate()); //获得标题的高度
        mBottomHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate()); //获得按钮的高度
        mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));//得到内容的字体大小
    }

    //读取系统默认的参数
    private void LoadXtColorSet() {
        mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");//得到标题的颜色
        mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");//得到背景的颜色
        mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");//得到按钮的文字颜色
        mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");//获得内容的字体颜色
        mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");//获取分割线的颜色
        mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");//得到提示的颜色
    }

    /**
     * The listener is registered after showDialog; on creation only the center area is rebuilt, so
     * the new group appears and earlier ticks in mJsObjChoose are kept.
     */
    private void CreateNewFz(){
        CreateGroupDialog mCreateGroupDialog = new CreateGroupDialog(mContext);
        mCreateGroupDialog.showDialog();
        mCreateGroupDialog.SetOnCreateGroupListener(new CreateGroupDialog.OnCreateGroupListener() {
            @Override
            public void OnCreateGroup() {
                //新建分组之后重新刷新中间区域
                InitCenterView();
            }
        });
    }

    /******************************************************************/
    private void initTopView(){
        // Clearing first keeps a rebuild from stacking a second set of buttons and titles.
        mTopLayout.removeAllViews();
        //设置新建按钮
        final RelativeLayout.LayoutParams btn_param = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50), tdxAppFuncs.getInstance().GetValueByVRate(32));
        // The button is 50 by 32 units scaled by the vertical rate, with a 20-unit left margin
        // scaled by the horizontal rate.
        btn_param.leftMargin = (int)(20 * tdxAppFuncs.getInstance().GetHRate());
        btn_param.addRule(RelativeLayout.CENTER_VERTICAL);

        Button btnBk = new Button(mContext);
        btnBk.setTextColor(mConfirmTxtColor);
        btnBk.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
        btnBk.setGravity(Gravity.CENTER);
        btnBk.setText("新建");
        btnBk.setPadding(0, 0, 0, 0);	//设置内容到边界的距离
        btnBk.setBackgroundDrawable(tdxAppFuncs.getInstance().GetShapeDrawableEx(mConfirmTxtColor, 1));
        btnBk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateNewFz();
            }
        });
        mTopLayout.addView(btnBk, btn_param);

        //设置标题
        final RelativeLayout.LayoutParams txt_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centering in the parent keeps the title in the middle whatever widths the side controls
        // have.
        txt_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleTxt = new tdxTextView(mContext, 1);
        mTitleTxt.setTextColor(mTitleColor);
        mTitleTxt.setTextSize(mTitleSize);
        mTitleTxt.setGravity(Gravity.CENTER);
        mTitleTxt.setText("选择分组");
        mTopLayout.addView(mTitleTxt, txt_param);

        //设置关闭按钮
        final RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        img_param.rightMargin = (int) (20 * tdxAppFuncs.getInstance().GetHRate());
        img_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView TempImg = new ImageView(mContext);
        TempImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("close_dialog"));
        TempImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        mTopLayout.addView(TempImg, img_param);
    }
    /******************************************************************/

    /**
     * 添加空自定义分组数据视图
     */
    private View initNoZdyFz() {
        // Returns null when at least one group exists, which tells InitCenterView to build the
        // grid; returns the hint view when the reply was unparseable (null) or empty. In copy mode
        // ProcessJsFz may prepend an entry, which makes the list non-empty.
        JSONArray jsLocalGroup = GetZdyFz();
        if (jsLocalGroup != null && jsLocalGroup.length() > 0) {
            return null;
        }
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            tdxAppFuncs.getInstance().GetValueByVRate(60));
        tdxTextView txtLoading = new tdxTextView(mContext, 1);
        txtLoading.setTextColor(mHintColor);
        txtLoading.setTextSize(mContentSize);
        txtLoading.setGravity(Gravity.CENTER);
        String szTxt = tdxAppFuncs.getInstance().ConvertJT2FT("无自定义分组,请添加自定义分组后再试.");
        txtLoading.setText(szTxt);
        ll.addView(txtLoading, lp);
        ll.setBackgroundColor(mBackColor);
        return ll;
    }

    private void InitCenterView() {
        // InitCenterView runs again after a group is created, so the old grid or hint must go
        // first.
        mLayoutCenter.removeAllViews();

        // A non-null result means there are no groups, so only the hint is shown and no grid or
        // height cap applies.
        View view = initNoZdyFz();
        if (view != null) {
            mLayoutCenter.addView(view);
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5), 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);

        String mStkCode =  ".#.#.";//复制加股时不对应具体代码,仅选择分组
        int mSetcode = 0;
        if (!mbAddByCopy) {
            mStkCode = mCurCode;
            mSetcode = mCurSetcode;
        }

        JSONArray jsGroup = GetZdyFz();
        {
            // Rebuilds the list with an "all" entry first, titled from the ZXGFZTITLE config with
            // "全部" as default. Any fetched entry whose GroupName is "zxg" is skipped, so it is not
            // doubled; for example [zxg, A, B] becomes [all, A, B].
            JSONArray jsAll = new JSONArray();

            try {
                JSONObject jsObj = new JSONObject();
                jsObj.put("Name", tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGFZTITLE", "全部") );
                jsObj.put("GroupName","zxg");
                // On an empty array, put at index 0 sets the first slot, so the "all" entry always
                // leads.
                jsAll.put(0, jsObj);

                for (int i = 0; i < jsGroup.length(); i++) {
                    JSONObject jsItem = jsGroup.optJSONObject(i);
                    if (jsItem != null && "zxg".equals(jsItem.optString("GroupName", ""))) {
                        continue;
                    }
                    jsAll.put(jsItem);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The grid is built from this combined list, not from the raw GetZdyFz result.
            jsGroup = jsAll;
        }

        tdxItemAreaV2.StkInfo areaInfo = new tdxItemAreaV2.StkInfo(mStkCode, mSetcode);
        tdxItemAreaV2 itemArea = new tdxItemAreaV2(mContext, areaInfo, jsGroup);
        itemArea.SetOnAreaListener(new tdxItemAreaV2.OnAreaListener() {
            @Override
            public void OnClick(boolean bChecked, String code,String szGroupNameID) {
                ProcessClick(bChecked,code,szGroupNameID);
            }
        });

        // Estimates rows at three entries per row, plus one; 7 entries give 3 rows, and 6 also
        // give 3. REMAND is how many 62-unit rows fit in the screen height minus twice the title
        // and bottom heights; at a rate of 1 with a 1920 screen, 120 title and 130 bottom, that is
        // (1920-500)/62 = 22.
        int Rows = jsGroup.length() / 3 + 1;
        int height = tdxAppFuncs.getInstance().GetValueByVRate(62); //每行的高度
        int REMAND = (tdxAppFuncs.getInstance().GetHeight() - (mTitleHeight + mBottomHeight) * 2) / height;

        // When more rows are needed than fit, the center is fixed to REMAND rows and the
        // ScrollView scrolls; otherwise it wraps its content. This writes lp_center, so InitView
        // must have created it first.
        if (REMAND < Rows) {
            lp_center.height = height * REMAND;
        } else {
            lp_center.height = LayoutParams.WRAP_CONTENT;
        }

        ScrollView sv = new ScrollView(mContext);
        sv.addView(itemArea.GetShowView(), lp);
        sv.setBackgroundColor(mBackColor);
        mLayoutCenter.addView(sv);
    }

    /**
     * Clears copy mode even when szCode is null; a null code keeps the previously stored code and
     * setcode.
     */
    public void SetZxgInfo(String szCode, int Setcode)
    {
        mbAddByCopy = false;//清空复制加的标记
        if (szCode == null)
        {
            return ;
        }

        mCurCode = szCode;
        mCurSetcode = Setcode;
    }

    public void SetZxgJsArr(JSONArray jsInitZxgInfo) {
        mbAddByCopy = true;
        mJsInitZxgInfo = jsInitZxgInfo;

    }

    /**
     * Sends one message per group in the current list that has a key in mJsObjChoose: AddZXG when
     * true, DelZXG when false, each with group id, code and setcode. A null or empty code sends
     * nothing. The grid's synthetic "zxg" entry only acts here if GetAllGroup itself returned a
     * "zxg" group.
     */
    private void AddZxgToGroup(int setCode,String StockCode) {
        if (StockCode != null && StockCode.length() != 0) {
            JSONArray jsCaptionArray = GetZdyFz();
            if (jsCaptionArray != null && jsCaptionArray.length() != 0) {
                for(int i = 0; i < jsCaptionArray.length(); ++i) {
                    try {
                        JSONObject jsCaptionObj =jsCaptionArray.getJSONObject(i);
                        String NameID = jsCaptionObj.optString("GroupName","");
                        if (mJsObjChoose.has(NameID)){
                            boolean flag = mJsObjChoose.optBoolean(NameID, false);
                            if (flag){
                                tdxCallBackMsg callBackMsg = new tdxCallBackMsg("AddZXG");
                                callBackMsg.SetParam(NameID);
                                callBackMsg.SetParam(StockCode);
                                callBackMsg.SetParam(setCode);
                                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
                            }else {
                                tdxCallBackMsg callBackMsg = new tdxCallBackMsg("DelZXG");
                                callBackMsg.SetParam(NameID);
                                callBackMsg.SetParam(StockCode);
                                callBackMsg.SetParam(setCode);
                                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
                            }

                        }

                    } catch (Exception e) {
                        // A failing entry is skipped, so the remaining groups are still processed.
                        continue;
                    }
                }

                // One status-change message follows the loop, sent only when the group list was
                // non-empty.
                tdxCallBackMsg callBackMsg2 = new tdxCallBackMsg("ZXGSTATCHANGE");
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg2.GetMsgString());
            }

        }
    }

    /**
     * Returns without any message, including the status change, when there is nothing to copy.
     */
    private void CopyZxgJsArrToGroup(){
        if (mJsInitZxgInfo == null || mJsInitZxgInfo.length() == 0) {
            return;
        }

        JSONArray jsCaptionArray = GetZdyFz();
        if (jsCaptionArray != null && jsCaptionArray.length() != 0) {
            for(int i = 0; i < jsCaptionArray.length(); ++i) {
                try {
                    JSONObject jsCaptionObj =jsCaptionArray.getJSONObject(i);
                    String NameID = jsCaptionObj.optString("GroupName","");
                    if (mJsObjChoose.has(NameID)){
                        boolean flag = mJsObjChoose.optBoolean(NameID, false);
                        // Only checked groups receive the whole array as a JSON string; unticked
                        // groups get no delete in copy mode.
                        if (flag){

                            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("AddZxgArr");
                            callBackMsg.SetParam(NameID);
                            callBackMsg.SetParam(mJsInitZxgInfo.toString());
                            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
                        }
                    }

                } catch (Exception e) {
                    continue;
                }
            }

            tdxCallBackMsg callBackMsg2 = new tdxCallBackMsg("ZXGSTATCHANGE");
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg2.GetMsgString());
        }
    }

    /**
     * The mode flag set by SetZxgInfo or SetZxgJsArr picks the action at confirm time.
     */
    private void ProcessAddZxg(){
        if(mbAddByCopy)
        {
            //复制本地自选
            CopyZxgJsArrToGroup();

        }else { //添加标准代码
            AddZxgToGroup(mCurSetcode,mCurCode);

        }
    }

    /**
     * Records the latest state for the group, so repeated clicks on one group overwrite each other
     * and the last one counts.
     */
    private void ProcessClick(boolean bChecked,String code,String szGroupNameID){
        try {
            mJsObjChoose.put(szGroupNameID,bChecked);
        } catch (Exception e) {

        }
    }

    /**
     * Each call sends a fresh GetAllGroup request; an unparseable reply leaves the result null.
     */
    public JSONArray GetZdyFz() {
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetAllGroup");
        String jsGroupList = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        JSONArray jsGroup = null;

        try {
            jsGroup = new JSONArray(jsGroupList);
        } catch (Exception e) {

        }

        // In copy mode the list is filtered, so initNoZdyFz, the grid and CopyZxgJsArrToGroup all
        // see the filtered list.
        if(mbAddByCopy) {
            jsGroup = ProcessJsFz(jsGroup);
        }

        return jsGroup;
    }

    //过滤当前分组,并在首位加入全部分组
    public JSONArray ProcessJsFz(JSONArray jsGroup) {
        // 获取当前分组ID 过滤自定义分组
        tdxProcessHq.GroupInfo groupInfo = tdxProcessHq.GROUP_INFO;
        // The current group comes from the shared static GROUP_INFO, not from this dialog's state.
        String szCurGroupID = tdxProcessHq.GetZxgRealFileGroupID(groupInfo.mszGroupID);

        // 当前为全部分组时不做过滤
        if (jsGroup == null|| szCurGroupID==null || szCurGroupID.contentEquals("zxg")) {
            return jsGroup;
        }

        // Puts an "all" entry first and drops the current group; with current group A, [A, B]
        // becomes [all, B]. If an entry fails midway, the partly built list is returned.
        JSONArray jsNewGroup = new JSONArray();

        try {
            JSONObject allGroup = new JSONObject();
            allGroup.put("Name","全部");
            allGroup.put("GroupName","zxg");
            jsNewGroup.put(allGroup);

            for (int i = 0; i < jsGroup.length(); i++) {
                String szGroupName = jsGroup.getJSONObject(i).optString("GroupName", "");
                if (szGroupName.contentEquals(szCurGroupID)) {
                    continue;
                }

                jsNewGroup.put(jsGroup.getJSONObject(i));
            }

        } catch (Exception e) {

        }

        return jsNewGroup;
    }
    /******************************************************************/
    private void initBottomView(){
        // Clearing here, as in the top view, lets InitView rebuild without duplicates.
        mBottomLayout.removeAllViews(); //清空所有的视图
        //设置确定按钮
        RelativeLayout.LayoutParams txt_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        txt_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterTxt = new TextView(mContext);
        // The confirm text is 1.2 times the configured bottom font size.
        mCenterTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(mBottomTxtSize * 1.2f)); //字体大小
        mCenterTxt.setTextColor(mConfirmTxtColor);
        mCenterTxt.setGravity(Gravity.CENTER);
        mCenterTxt.setText("确定");
        mCenterTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages are sent before the dismiss; dismissing does not clear mJsObjChoose.
                ProcessAddZxg();
                closeDialog();
            }
        });
        mBottomLayout.addView(mCenterTxt, txt_param);
    }
    /******************************************************************/

    public void addBorderView() {
        // The divider height is 1 times the horizontal rate truncated to int, so a rate below 1,
        // such as 0.9, gives a height of 0.
        LinearLayout.LayoutParams border_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(1 * tdxAppFuncs.getInstance().GetHRate()));
        TextView border = new TextView(mContext);
        border.setBackgroundColor(mDivideColor);
        mLayout.addView(border, border_param);
    }

    /**
     * Layout params are created before the sub-views because InitCenterView writes
     * lp_center.height. Children are then added as title, divider, center, divider and bottom, top
     * to bottom.
     */
    public View InitView(Context context) {
        //设置新布局的方向
        mLayout.setOrientation(LinearLayout.VERTICAL);

        //设置弹窗布局的背景
        mLayout.setBackgroundColor(mBackColor);

        //设置标题布局参数
        lp_top = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight);
        //设置中间布局参数
        //注意:中间布局高度根据分组行数动态调整
        lp_center = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //设置下部布局参数(固定高度,固定位置)
        lp_bottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight);
        lp_bottom.gravity = Gravity.BOTTOM;
        //初始化顶部标题视图
        initTopView();
        //初始化布局中心表示
        InitCenterView();
        //初始化布局底部表示
        initBottomView();
        //添加布局标题
        mLayout.addView(mTopLayout,lp_top);
        addBorderView();
        mLayout.addView(mLayoutCenter,lp_center);
        addBorderView();
        mLayout.addView(mBottomLayout, lp_bottom);
        return mLayout;
    }

    public void showDialog() {
        // Each call creates a new Dialog and rebuilds the content through InitView.
        mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_notice"));//设置新弹窗
        mDialog.setContentView(InitView(mContext)); //setContentView就是将一个布局显示到对话框上
        // Outside touches do not close it; the close icon and the confirm button both dismiss it
        // through closeDialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Sets the width to 95% of the width from GetWidth; the height wraps the content, whose
        // center part may already be capped.
        lp.width = (int)(tdxAppFuncs.getInstance().GetWidth() * 0.95); // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.show();//弹窗显示
    }

    //关闭提示框对话框
    private void closeDialog() {
        // mDialog is null until showDialog runs, so the guard keeps an early call from failing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void SetOnCreateGroupListener(OnCreateGroupListener listener) {
        mOnCreateGroupListener = listener;
    }

    public interface OnCreateGroupListener {
        void OnCreateGroup();
    }
}
