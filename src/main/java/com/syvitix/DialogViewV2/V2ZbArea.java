/*
 * Builds a panel of indicator codes, given as a JSON array of strings, laid out in rows of three
 * under a title row. The constructor loads colours and sizes, then asks an OEM proxy which builder
 * to run: SetViewXC or SetView. Both builders fill the vertical layout held in mLayout, and
 * callers must place that layout, returned by GetShowView, rather than this View. A tap on a cell
 * goes through ProcessOnClick, which uses the label ID to choose what happens: selection, a
 * parameter dialog, delete confirmation, an edit dialog, or changing the common list stored in
 * hqgg.ini. Results go back to the owner through optional listener interfaces.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.ZdyChoiceDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ViewV2.UIZbEditWebViewV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxKEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2ZbArea extends View {
    /**
     * Label IDs passed in as LabID. Both grid builders use them to choose cell icons, and
     * ProcessOnClick uses them to choose the action for a tap.
     */
    public static final int LAB_XZZB = 1;
    public static final int LAB_BJZB = 2;
    public static final int LAB_CYZB = 3;
    public Context mContext;
    /**
     * Root vertical layout, created once in the constructor. The title row and every grid row are
     * added to it. It is what GetShowView returns, and SetId gives it the same id as this View.
     */
    private LinearLayout mLayout = null;
    /**
     * Title row height: the scaled GgBarEdge "Height" multiplied by 0.75 and truncated. For
     * example, a scaled value of 80 gives 60.
     */
    private int mTitleHeight;
    private int mBackColor;
    private int mTitleBackColor;
    private int mTextColor;
    private int mNoteTextColor;
    /**
     * Text colour for the cell whose text equals AreaTitle.mszCurZbAcCode.
     */
    private int mTxtColor_Sel;

    /**
     * All of these listeners are optional. Every call site null-checks them, so an unset listener
     * makes that event a no-op.
     */
    private OnXzZbAreaListener mOnXzZbAreaListener;
    private OnCyZbAreaListener mOnCyZbAreaListener;
    private OnLeftImageClickListener mOnLeftImageClickListener;
    private OnCloseListener mOnCloseListener;
    //回调不是主页的代码ID
    private OnResetAcCodeListener mOnResetAcCodeListener;

    /**
     * Written by SetView or SetViewXC before their early return, so ProcessOnClick always sees the
     * constructor's LabID.
     */
    private int mLabID;
    /**
     * Passed as iIndex to ChangeCyzb. A value of 0 selects the ini key FXTZTCYZB, and any other
     * value selects FXTFTCYZB.
     */
    private int mZbAssit = 2;					    //常用指标所属区域(0/主图, 其他/副图)
    /**
     * LoadParam replaces this from config key SCYZBBOX, default 1. Only the value 1 gives the
     * delete dialog its checkbox.
     */
    private int mBoxYun = 1;                        //删除指标时是否可同时删除云指标,1.是 0.否

    //所有区域显示的画面
    private AreaTitle mAreaTitle;                   //区域的标题
    /**
     * LoadParam replaces this from frame config IndexMode, default 0. When it is 1, the platform
     * button skips the login check in OpenYhtLogin.
     */
    private int mIndexMode = 0;                     //为1时直接进入指标平台

    public static class IdDes{
        protected int mId;
        protected String mSzDes;
        IdDes(int Id, String szDes){
            mId = Id;
            mSzDes= szDes;
        }
    }

    //区域标题
    public static class AreaTitle{
        /**
         * The area code treats the value 999 as special. Unless the area is in landscape mode, an
         * area with id 999 gets the full header from GetFirstTitle. Its common-list cells show the
         * move icon, and ProcessCyzb removes codes from the list instead of adding them.
         */
        protected int mId = 0;
        protected String mSzMain;           //主标题
        protected String mSzAssit;			//辅助标题
        /**
         * Compared with each cell's text, and a match is drawn in the selected colour. The default
         * "" never matches, because empty cells get no control.
         */
        protected String mszCurZbAcCode = "";
        /**
         * Sent as VIEWTYPE in the bundle that ProcessCssz passes to the parameter dialog.
         */
        protected String mszViewType = "FXT";
        protected boolean mbHpMode = false;//横屏模式
        /**
         * Maps a view slot index, written as a decimal string key, to the code shown in that slot.
         * ProcessDelZb checks slots 0 to 2 through ReadViewZbAcCode.
         */
        protected JSONObject mJsObjAcCode = null;

        AreaTitle(String szMain, String szAssit){
            mSzMain =szMain;
            mSzAssit =szAssit;
        }
        public void SetHpMode(boolean bHpMode){
            mbHpMode = bHpMode;
        }
        /**
         * A null argument is ignored, so the previous title stays.
         */
        public void SetSzMain(String szMain) {
            if(null != szMain)
                mSzMain =szMain;
        }
        /**
         * The JSON object is stored even when it is null, but the current code is replaced only
         * when szMain is non-null.
         */
        public void SetAcCode(String szMain, JSONObject jsObjAcCode){
            mJsObjAcCode = jsObjAcCode;
            if(null != szMain)
                mszCurZbAcCode = szMain;
        }
        public void SetViewType(String szType) {
            if(null != szType)
                mszViewType =szType;
        }
        public void SetId(int Id){
            mId = Id;

        }
    }

    /**
     * The mAreaTitle parameter hides the field of the same name; whichever builder runs stores it
     * into the field.
     */
    public V2ZbArea( Context context, int LabID, int zbAssit, AreaTitle mAreaTitle, JSONArray jsArr){
        super( context );
        mContext=context;
        // Must run first: the layout background just below and both builders read the colours and
        // sizes it loads.
        LoadParam();
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        // Only a proxy result of exactly 1 selects the XC builder; any other value falls back to
        // SetView.
        if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"OEMKEY_XC_VERSION",null,null)== 1) {
            SetViewXC(LabID, zbAssit, mAreaTitle, jsArr);
        }
        else
            SetView(LabID, zbAssit, mAreaTitle, jsArr);
    }
    /**
     * The key is the view index as a string, so iViewType 1 reads key "1". Returns "" when the
     * object is null or the key is missing.
     */
    public static String ReadViewZbAcCode(JSONObject jsObj, int iViewType){
        if(null == jsObj)
            return "";
        return jsObj.optString(iViewType + "","");
    }
    /**
     * Config integers come from the app function singleton; colours come from the colour set's
     * indicator UI table.
     */
    private void LoadParam() {
         mBoxYun = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SCYZBBOX", 1);
         mIndexMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("IndexMode", 0);
            mTitleHeight = (int) (tdxAppFuncs.getInstance().
                GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"))* 0.75);
            mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
            mTitleBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TitleBackColor");
            mTextColor = tdxColorSetV2.getInstance().GetZbUIColor("TextColor");
            mNoteTextColor = tdxColorSetV2.getInstance().GetZbUIColor("NoteTextColor");
            mTxtColor_Sel = tdxColorSetV2.getInstance().GetZbUIColor("SelectedTextColor");
    }
    //对数组剔除已经存在的，剩下的里面不能包含在本里面
    public static JSONArray RemoveSame(JSONArray jsArr1, JSONArray jsArr2){
        JSONArray jsArrRet = null;
        try {
            // Copies jsArr1 through its JSON text, so blanking entries below never changes the
            // caller's array.
            jsArrRet = new JSONArray(jsArr1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if(null == jsArrRet)
            return null;
        // With no second array the copy comes back unchanged, and any empty strings in it are
        // kept.
        if(null == jsArr2){
            return jsArrRet;
        }
        //双层循环，1,2里面如果有相同的就=“”.构造一个新的数组
        JSONArray jsArrNewRet = new JSONArray();
        for (int i = 0; i < jsArrRet.length(); i++) {
            for (int j = 0; j < jsArr2.length(); j++) {
                if (jsArrRet.optString(i).contentEquals(jsArr2.optString(j))){
                    try {
                        // Blanking the slot instead of removing it keeps the indices of the outer
                        // loop stable. The break stops at the first match.
                        jsArrRet.put(i, "");
                        break;
                    } catch (Exception e) {}
                }
            }
        }
        // The compaction pass drops the blanked slots and any entries of jsArr1 that were already
        // empty.
        for (int i = 0; i < jsArrRet.length(); i++) {
            if (jsArrRet.optString(i, "").length() > 0){
                jsArrNewRet.put(jsArrRet.optString(i, ""));
            }
        }
        return jsArrNewRet;
    }
    /**
     * Header for the first area. The title sits at the left with a fixed scaled width of 90, the
     * tip is centred at half the screen width, and the platform button is at the right. Returned
     * to SetView only when the area is not in landscape mode and its id is 999.
     */
    public View GetFirstTitle(){

        RelativeLayout.LayoutParams lpTxt = null;
        RelativeLayout.LayoutParams lpBtn = null;
        RelativeLayout linearLayout = new RelativeLayout(mContext);

        lpTxt = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().
                GetValueByVRate(90), RelativeLayout.LayoutParams.MATCH_PARENT);
        lpTxt.setMargins(tdxAppFuncs.getInstance().
                GetValueByVRate(0), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);


        RelativeLayout.LayoutParams mCenterParam = null;
        mCenterParam = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mCenterParam.setMargins(tdxAppFuncs.getInstance().
                GetValueByVRate(0), 0, 0, 0);

        lpBtn = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().
                GetValueByVRate(68), RelativeLayout.LayoutParams.MATCH_PARENT);
        lpBtn.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().
                GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5));

        TextView txtTitle = new TextView(mContext);
        // The leading spaces indent the title, since lpTxt has zero side margins.
        txtTitle.setText("   "+mAreaTitle.mSzMain);
        txtTitle.setTextColor(mTextColor);
        txtTitle.setBackgroundColor(mTitleBackColor);
        txtTitle.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30)));
        txtTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        txtTitle.setLayoutParams(lpTxt);
        // An empty listener makes the view clickable, so taps on it are consumed here and do
        // nothing.
        txtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tdxZdyTextView tvTip = new tdxZdyTextView(mContext);
        tvTip.SetCommboxFlag(true);
        tvTip.setBackgroundColor( mTitleBackColor);
        tvTip.setTextAlign(257);
        tvTip.setTextColor(mNoteTextColor);
        tvTip.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26));
        tvTip.setText("点击副图区可循环切换常用指标");
        tvTip.setLayoutParams(mCenterParam);
        tvTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //指标平台
        TextView btnHqZb = new TextView(mContext);
        btnHqZb.setBackgroundColor(tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor"));
        btnHqZb.setTextColor(tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor"));
        btnHqZb.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27)));
        btnHqZb.setGravity(Gravity.CENTER);
        btnHqZb.setLayoutParams(lpBtn);
        OemResultTemp<String> result = new OemResultTemp<>();
        // Lets the OEM layer supply the button label through result.resultString.
        String szZbPlatText = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDY_ZBPT", "", null, result, null);
        // The custom label is used only when the action returns exactly "#ProcessED#" and fills a
        // non-empty result. In every other case the default text is shown.
        if (TextUtils.isEmpty(szZbPlatText) || !TextUtils.equals("#ProcessED#", szZbPlatText) || TextUtils.isEmpty(result.resultString)) {
            btnHqZb.setText("指标平台");
        }else {
            btnHqZb.setText(result.resultString);
        }

        btnHqZb.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                    // OpenYhtLogin returns true when it has raised a login prompt, and then no
                    // navigation happens. The close listener runs after every tap either way.
                    if (mIndexMode == 1 || !OpenYhtLogin()) {
                        GoToZbShareWeb();
                    }
                 if(mOnCloseListener != null) {
                     mOnCloseListener.OnClose();
                 }
             }
        });

        // The button is hidden unless a ZB_SHARE item is configured, because GoToZbShareWeb looks
        // up that item.
        if(!IsCanShareZb())
            btnHqZb.setVisibility(GONE);

        // Rules are added to the LayoutParams objects after setLayoutParams. The views hold these
        // same objects, so the rules apply at measure time.
        lpTxt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpTxt.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpBtn.addRule(RelativeLayout.CENTER_VERTICAL);
        mCenterParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        linearLayout.addView(txtTitle);
        linearLayout.addView(tvTip);
        linearLayout.addView(btnHqZb);

        linearLayout.setBackgroundColor( mTitleBackColor);

        return linearLayout;
    }
    /**
     * XC版本的首区域标题
     *
     * @return RelativeLayout
     */
    protected View GetFirstTitleXC() {

        // XC header. All parts wrap their content. The title gets a generated id so the tip can be
        // placed to its right, both are bottom-aligned, and the button text is always the default.
        RelativeLayout.LayoutParams lpTxt = null;
        RelativeLayout.LayoutParams lpMid = null;
        RelativeLayout.LayoutParams lpBtn = null;
        RelativeLayout linearLayout = new RelativeLayout(mContext);

        lpTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTxt.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
        lpMid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpBtn.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(5), tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5));

        TextView txtTitle = new TextView(mContext);
        txtTitle.setText(mAreaTitle.mSzMain);
        txtTitle.setTextColor(mTextColor);
        txtTitle.setBackgroundColor(mTitleBackColor);
        txtTitle.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38)));
        txtTitle.setGravity(Gravity.CENTER);
        // A generated id is needed for the RIGHT_OF rule on lpMid below; without it that rule has
        // no anchor.
        txtTitle.setId(View.generateViewId());
        txtTitle.setLayoutParams(lpTxt);
        txtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tvTip = new TextView(mContext);
        tvTip.setBackgroundColor( mTitleBackColor);
        tvTip.setTextColor(mNoteTextColor);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30)));
        tvTip.setText("点击副图循环切换");
        tvTip.setLayoutParams(lpMid);
        tvTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //指标平台
        TextView btnHqZb = new TextView(mContext);
        btnHqZb.setBackgroundColor(tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor"));
        btnHqZb.setTextColor(tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor"));
        btnHqZb.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27)));
        btnHqZb.setGravity(Gravity.CENTER);
        btnHqZb.setLayoutParams(lpBtn);
        btnHqZb.setText("指标平台");

        btnHqZb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as in GetFirstTitle: navigate unless a login prompt was raised, then
                // always notify the close listener.
                if (mIndexMode == 1 || !OpenYhtLogin())
                    GoToZbShareWeb();
                if(mOnCloseListener != null) {
                    mOnCloseListener.OnClose();
                }
            }
        });

        if(!IsCanShareZb())
            btnHqZb.setVisibility(View.GONE);

        lpTxt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpTxt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpBtn.addRule(RelativeLayout.CENTER_VERTICAL);
        lpMid.addRule(RelativeLayout.RIGHT_OF,txtTitle.getId());
        lpMid.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.addView(txtTitle);
        linearLayout.addView(tvTip);
        linearLayout.addView(btnHqZb);
        linearLayout.setBackgroundColor( mTitleBackColor);
        return linearLayout;
    }
    //打开用户中心登录提示框
    private boolean OpenYhtLogin() {
        // Returns true only when the message service manager exists and reports that the user is
        // not logged in. In that case the OEM action gets the first chance to handle it. If the
        // action does not return "#ProcessED#", a login request carrying item info GRZLYHTDL is
        // posted to the app handler. Returns false when there is no manager or the user is logged
        // in.
        if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && !tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            OemResultTemp<String> result = new OemResultTemp<>();
            String hsquit_content = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDYZBPT_SCYZVIEW", "", null, result, null);

            if (!TextUtils.isEmpty(hsquit_content) && TextUtils.equals("#ProcessED#", hsquit_content)) {
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("tdxItemInfo", "GRZLYHTDL");
                msg.what = 1342177281;
                msg.arg1 = 1661140992;
                msg.arg2 = 2;
                msg.setData(bundle);
                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
            }
            return true;
        }
        return false;
    }

    /**
     * True when the frame config has an item with key ZB_SHARE.
     */
    private boolean IsCanShareZb() {
        return tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SHARE") != null;
    }

    public void GoToZbShareWeb() {
        // Assumes the app's item click processor is a tdxZdyListViewClickProcess. It opens the
        // ZB_SHARE item with no extra argument.
        tdxZdyListViewClickProcess tdxItemInfoClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
        tdxItemInfoClickProcess.onClickZdyListItem(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SHARE"), null);
    }

    /**
     * Stores the label, slot and title, then returns with an empty layout when the title is null
     * or the array is empty. Otherwise it adds one title row and ceil(n/3) grid rows of controls.
     */
    private void SetView(int LabID,int zbAssit, AreaTitle mAreaTitle, JSONArray jsArr){
        int iColumnNum = 3; //一行显示几个
        int iRow = 0; //行数
        mLabID = LabID;
        mZbAssit = zbAssit;
        this.mAreaTitle = mAreaTitle;
        if(null == mAreaTitle || null == jsArr || jsArr.length() < 1)
            return;
        //标题
        if(null != this.mAreaTitle){
            LinearLayout.LayoutParams lpTxt = null;
            lpTxt = new LinearLayout.LayoutParams(V2SetFxtZbDialog.GetWidth(this.mAreaTitle.mbHpMode,false),
                    mTitleHeight);

            // A landscape area, or any id other than 999, gets a single text row showing the entry
            // count. For example, five codes under "Name" show "   Name [5]".
            if(this.mAreaTitle.mbHpMode || this.mAreaTitle.mId != 999){
                tdxZdyTextView tvTip = new tdxZdyTextView(mContext);
                tvTip.setTextAlign(257);
                tvTip.SetCommboxFlag(true);
                tvTip.SetPadding(0,0);
                tvTip.setText("   "+this.mAreaTitle.mSzMain+" ["+jsArr.length()+"]");
                tvTip.setTextColor(mTextColor);
                tvTip.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
                tvTip.setBackgroundColor(mTitleBackColor);
                mLayout.addView(tvTip,lpTxt);

            }else{
                mLayout.addView(GetFirstTitle(),lpTxt);
            }
        }

        LinearLayout.LayoutParams lpBtn = null;
        //行
        lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int iDelWidth = tdxAppFuncs.getInstance().GetValueByVRate(15);
        lpBtn.setMargins(iDelWidth/* 左 */, 0/* 上 */, iDelWidth/* 右 */,
                0 /* 下 */);

        //列
        LinearLayout.LayoutParams lpBtnChild = null;
        // Width 0 with an equal weight gives each of the three columns the same share of the row.
        // One params object is shared by every cell.
        lpBtnChild = new LinearLayout.LayoutParams(0,
                tdxAppFuncs.getInstance().GetValueByVRate(45));
        //一行占：
        lpBtnChild.weight = 1f/iColumnNum;
        //获取显示行数
        iRow = jsArr.length() / iColumnNum;
        // Rounds the row count up. For example, 7 codes give 7/3 = 2 rows, plus 1 for the
        // remainder, making 3 rows; the last row has one control and two blanks.
        iRow = iRow + (jsArr.length() % iColumnNum == 0 ? 0 : 1);

        //组装整个Layout从第二行开始
        for(int i = 0; i < iRow; i++){
            //一行的Layout
            LinearLayout tmpLayout = new LinearLayout(mContext);
            tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
            for(int j = 0; j < iColumnNum; j++){
                //获取该按钮信息
                int index = i*iColumnNum + j;
                String szText = "";
                if(index < jsArr.length())
                    szText = jsArr.optString(index,"");
                // Empty or missing entries do not get a control. They fall through to a blank
                // cell, so later codes stay in their columns.
                if(null != szText && szText.length() > 0){
                    // Icons depend on the label. LAB_XZZB shows only the right icon zb_set.
                    // LAB_CYZB shows only zb_move when the id is 999 and zb_add otherwise.
                    // LAB_BJZB shows zb_del on the left and zb_edit on the right.
                    V2ZbCtrl tmpCtrl = new V2ZbCtrl(mContext, mAreaTitle.mbHpMode);
                    tmpCtrl.SetText(szText);
                    //选中状态
                    if(szText.contentEquals(mAreaTitle.mszCurZbAcCode))
                        tmpCtrl.SetTextColor(mTxtColor_Sel);

                    //更据具体类型，设置图片
                    if(mLabID == LAB_XZZB){
                        tmpCtrl.HideLeftImage();
                        tmpCtrl.SetRightImage("zb_set");
                    }
                    else if(mLabID == LAB_CYZB){
                        tmpCtrl.HideLeftImage();
                        if (this.mAreaTitle.mId == 999){
                            tmpCtrl.SetRightImage("zb_move");
                        }else{
                            tmpCtrl.SetRightImage("zb_add");
                        }
                    }
                    else if(mLabID == LAB_BJZB){
                        tmpCtrl.SetLeftImage("zb_del");
                        tmpCtrl.SetRightImage("zb_edit");
                    }
                    //监听事件
                    tmpCtrl.SetOnZbCtrlListener(new V2ZbCtrl.OnZbCtrlListener() {
                        @Override
                        public void OnClick(int type, String szCode) {
                            // The type reported by the control decides the action in
                            // ProcessOnClick; for example, type 1 deletes under LAB_BJZB.
                            ProcessOnClick(type, szCode);
                        }
                    });
                    tmpLayout.addView(tmpCtrl.GetShowView(), lpBtnChild);
                }else{//不显示,不能不填，因为顺序排序
                    // The blank view uses the panel background, so the empty slot keeps the grid
                    // aligned without showing anything.
                    TextView tvBlank = new TextView(mContext);
                    tvBlank.setBackgroundColor(mBackColor);
                    tmpLayout.addView(tvBlank,lpBtnChild);
                }
            }
            mLayout.addView(tmpLayout, lpBtn);
        }
    }
    /**
     * XC版本的区域视图
     */
    protected void SetViewXC(int LabID, int zbAssit, V2ZbArea.AreaTitle mAreaTitle, JSONArray jsArr) {
        // 一行显示几个
        int iColumnNum = 3;
        // 行数
        int iRow = 0;
        // Same flow as SetView. The differences are that the title shows no count, each cell has a
        // fixed width, and the selected cell also gets a highlighted background.
        mLabID = LabID;
        mZbAssit = zbAssit;
        this.mAreaTitle = mAreaTitle;
        if (null == mAreaTitle || null == jsArr || jsArr.length() < 1) {
            return;
        }
        // 标题
        if (null != this.mAreaTitle) {
            LinearLayout.LayoutParams lpTxt = null;
            lpTxt = new LinearLayout.LayoutParams(V2SetFxtZbDialog.GetWidth(this.mAreaTitle.mbHpMode, false), mTitleHeight);

            if (this.mAreaTitle.mbHpMode || this.mAreaTitle.mId != 999) {
                TextView tvTip = new TextView(mContext);
                tvTip.setText(this.mAreaTitle.mSzMain);
                tvTip.setTextColor(mTextColor);
                tvTip.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvTip.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
                tvTip.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38)));
                tvTip.setBackgroundColor(mTitleBackColor);
                mLayout.addView(tvTip, lpTxt);

            } else {
                mLayout.addView(GetFirstTitleXC(), lpTxt);
            }
        }

        LinearLayout.LayoutParams lpBtn = null;
        // 行
        lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int iDelWidth = tdxAppFuncs.getInstance().GetValueByVRate(15);
        lpBtn.setMargins(iDelWidth/* 左 */, 0/* 上 */, iDelWidth/* 右 */, 0 /* 下 */);

        int Span = tdxAppFuncs.getInstance().GetValueByVRate(8);
        // 列
        LinearLayout.LayoutParams lpBtnChild = null;
        // Fixed cell width is the panel width minus both row margins and two spans, divided by 3.
        // For example, a width of 1080 with scaled values 15 and 8 gives (1080 - 30 - 16) / 3 =
        // 344.
        lpBtnChild = new LinearLayout.LayoutParams((V2SetFxtZbDialog.GetWidth(this.mAreaTitle.mbHpMode) - iDelWidth * 2 - Span * 2) / 3,
                tdxAppFuncs.getInstance().GetValueByVRate(45));
        // 获取显示行数
        iRow = jsArr.length() / iColumnNum;
        iRow = iRow + (jsArr.length() % iColumnNum == 0 ? 0 : 1);
        int delHeight = tdxAppFuncs.getInstance().GetValueByVRate(4);
        // 组装整个Layout从第二行开始
        for (int i = 0; i < iRow; i++) {
            // 一行的Layout
            LinearLayout tmpLayout = new LinearLayout(mContext);
            tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
            lpBtnChild.setMargins(0, delHeight, Span, delHeight);
            for (int j = 0; j < iColumnNum; j++) {
                // 获取该按钮信息
                int index = i * iColumnNum + j;
                String szText = "";
                if (index < jsArr.length())
                    szText = jsArr.optString(index, "");
                if (null != szText && szText.length() > 0) {
                    V2ZbCtrlXC tmpCtrl = new V2ZbCtrlXC(mContext, mAreaTitle.mbHpMode);
                    tmpCtrl.SetText(szText);

                    // 更据具体类型，设置图片
                    if (mLabID == LAB_XZZB) {
                        tmpCtrl.HideLeftImage();
                        tmpCtrl.SetRightImage("zb_set");
                    } else if (mLabID == LAB_CYZB) {
                        tmpCtrl.HideLeftImage();
                        if (this.mAreaTitle.mId == 999) {
                            tmpCtrl.SetRightImage("zb_move");
                        } else {
                            tmpCtrl.SetRightImage("zb_add");
                        }
                    } else if (mLabID == LAB_BJZB) {
                        tmpCtrl.SetLeftImage("zb_del");
                        tmpCtrl.SetRightImage("zb_edit");
                    }
                    // 选中状态
                    if (szText.contentEquals(mAreaTitle.mszCurZbAcCode)) {
                        // This runs after the icon mapping, so for LAB_XZZB the selected icon
                        // zb_set_sel replaces zb_set instead of being overwritten by it.
                        tmpCtrl.SetTextColor(mTxtColor_Sel);
                        tmpCtrl.SetZbCtrlSelBkg();

                        if (mLabID == LAB_XZZB) {
                            tmpCtrl.SetRightImage("zb_set_sel");
                        }
                    }

                    // 监听事件
                    tmpCtrl.SetOnZbCtrlListener(new V2ZbCtrlXC.OnZbCtrlListener() {
                        @Override
                        public void OnClick(int type, String szCode) {
                            ProcessOnClick(type, szCode);
                        }
                    });

                    if (j == 2){
                        lpBtnChild.setMargins(0, delHeight, 0, delHeight);
                    }
                    tmpLayout.addView(tmpCtrl.GetShowView(), lpBtnChild);

                } else {// 不显示,不能不填，因为顺序排序
                    TextView tvBlank = new TextView(mContext);
                    tvBlank.setBackgroundColor(mBackColor);
                    tmpLayout.addView(tvBlank, lpBtnChild);

                }
            }
            mLayout.addView(tmpLayout, lpBtn);
        }
    }
    private void ProcessOnClick(int type, String szCode) {
        // LAB_XZZB: type 3 opens the parameter dialog and logs an "BJZB" operation; other types
        // call the listener and log "XZZB", but only when the listener is set. LAB_BJZB: type 1
        // deletes and any other type edits. LAB_CYZB: ProcessCyzb runs whatever the type. Any
        // other label ID does nothing.
        if(mLabID == LAB_XZZB) {
            if(type == 3) {
                ProcessCssz(szCode);
                JSONObject jsObj = new JSONObject();
                try {
                    // A JSONException is only printed; the payload, which may then be "{}", is
                    // still sent.
                    jsObj.put("AcCode", szCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("BJZB", "编辑指标", "", tdxKEY.KEY_XWTJ_CMD,"" , jsObj.toString());
            }
            else
            {
                if(null != mOnXzZbAreaListener) {
                    mOnXzZbAreaListener.OnXzZbClick(szCode);
                    JSONObject jsObj = new JSONObject();
                    try {
                        jsObj.put("AcCode", szCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("XZZB", "选择指标", "", tdxKEY.KEY_XWTJ_CMD,"" , jsObj.toString());
                }
            }
        }
        else if(mLabID == LAB_BJZB) {
            if(type == 1)
                ProcessDelZb(szCode);
            else
                ProcessBjzb(szCode);
        }
        else if(mLabID == LAB_CYZB) {
            ProcessCyzb(szCode);
        }

    }
    //删除该指标
    private void ProcessDelZb(String szAcCode) {
        //如果是已经被选中的就不能删除
        for(int i = 0; i < 3; i++) {
            // Refuses to delete a code that any of view slots 0 to 2 is using. Slot 0 gets the
            // main-chart label, and others get the sub-chart label followed by i. For example, a
            // match in slot 2 shows a toast and returns without opening a dialog.
            if (szAcCode.contentEquals(ReadViewZbAcCode(mAreaTitle.mJsObjAcCode, i))){
                String szPort = "";
                if(i == 0) szPort ="主图";
                else szPort ="副图"+i;
                tdxAppFuncs.getInstance().ToastTs("不能删除正使用于"+szPort+"中的指标 "+ szAcCode+".");
                return;
            }
        }

        ZdyChoiceDialog dialog = new ZdyChoiceDialog(mContext);
        // When mBoxYun is 1, the dialog shows a checkbox, and its state reaches OnLeftImageClick
        // as bCheckTip. Otherwise a plain confirmation text is shown.
        if (mBoxYun == 1) {
            dialog.SetTitle("是否删除【"+szAcCode+"】指标?");
            dialog.SetCheckBoxDes("同时删除对应云指标");
        }
        else{
            dialog.SetTitle("提 示");
            dialog.SetContent("确定删除指标 "+ szAcCode +" ?");
        }
        dialog.showDialog();
        dialog.SetOnBtnClickListener(new ZdyChoiceDialog.OnBtnClickListener() {
            @Override
            public void OnSure(boolean bCheckTip) {
                // The delete itself is left to the listener; cancelling does nothing.
                if(null != mOnLeftImageClickListener)
                mOnLeftImageClickListener.OnLeftImageClick(szAcCode, bCheckTip);
            }

            @Override
            public void OnCanCel() {

            }
        });
    }
    //编辑指标
    private void ProcessBjzb(String szAcCode) {
        // Opens the edit dialog in style 1 for this code and forwards the dialog's reset event to
        // mOnResetAcCodeListener.
        UIZbEditWebViewV2 dialog = new UIZbEditWebViewV2(mContext);
        dialog.SetModeStyle(1, szAcCode);
        dialog.ShowDialog();
        dialog.SetOnResetAcCodeListener(new UIZbEditWebViewV2.OnResetAcCodeListener() {
            @Override
            public void OnResetAcCode() {
                if(mOnResetAcCodeListener != null)
                    mOnResetAcCodeListener.OnResetAcCode();
            }
        });

    }

    //得到存在配置文件中的JsArray
    public static JSONArray GetCyZbJSArr(int iIndex) {
        // Reads a comma-separated list from section HQGG of syscfg/hqgg.ini under the user data
        // path. The key is FXTZTCYZB for index 0 and FXTFTCYZB otherwise. Empty pieces are
        // skipped, so "A,B," gives ["A","B"] and a missing key gives an empty array.
        String szSec = "HQGG";
        String szKey = "FXTZTCYZB";
        if(iIndex != 0)
            szKey = "FXTFTCYZB";
        String szInitfile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        String szFxtCyzb = tdxAppFuncs.getInstance().GetPrivateProfileString(szSec, szKey, "", szInitfile);
        //分开szFxtCyzb为数组
        String[] szIds = szFxtCyzb.split("\\,");
        JSONArray jsArr = new JSONArray();
        //遍历
        for(int i = 0; i < szIds.length; i++) {
            if(szIds[i].length() > 0)
                jsArr.put(szIds[i]);
        }
        return jsArr;
    }

    //收藏指标，遍历数组，如果已经存在不应该进入
    public static void ChangeCyzb(String szAcCode, boolean bSc, int iIndex) {
        //从配置文件
        JSONArray jsArr = GetCyZbJSArr(iIndex);
        // Adding appends the code only when it is absent, so duplicates never enter the list.
        if(bSc){//收藏
            boolean bHaveCy = false;
            for(int i = 0; i < jsArr.length(); i++) {
                if(jsArr.optString(i, "").contentEquals(szAcCode)){
                    bHaveCy =true;
                    break;
                }
            }
            if(!bHaveCy)
                jsArr.put(szAcCode);
        }
        else{
            for(int i = 0; i < jsArr.length(); i++) {
                if(jsArr.optString(i, "").contentEquals(szAcCode)){
                    try {
                        // The first matching slot is blanked. The write loop below skips blanks,
                        // so that code drops out of the saved list.
                        jsArr.put(i, "");
                    } catch (Exception e) { }
                    break;
                }
            }
        }
        //写入配置文件，跳过已清空的项
        String szSec = "HQGG";
        String szKey = "FXTZTCYZB";
        String szContet = "";
        if(iIndex != 0)
            szKey = "FXTFTCYZB";
        // Each kept code is followed by a comma. For example, ["A","B"] with "C" added is written
        // as "A,B,C,". GetCyZbJSArr ignores the trailing empty piece. An empty list writes "".
        for(int j = 0; j < jsArr.length(); j++) {
            if(jsArr.optString(j, "").length() > 0)
             szContet += jsArr.optString(j, "")+",";
        }
        String szInitfile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
        tdxAppFuncs.getInstance().WritePrivateProfileString(szSec, szKey, szContet, szInitfile);
    }
    //指标收藏事件，把数据自动写入，并标记为收藏状态
    private void ProcessCyzb(String szAcCode) {
        // An id other than 999 adds the code, and 999 removes it. The listener is called after the
        // ini write, so it can re-read the stored list.
        ChangeCyzb(szAcCode, mAreaTitle.mId != 999, mZbAssit);//0 主图, 其他 副图
        if(null != mOnCyZbAreaListener)
            mOnCyZbAreaListener.OnCyZbClick(szAcCode);
    }
    //自定义指标，设置参数
    private void ProcessCssz(String szAcCode) {
        // Bundle keys ZBACCODE and VIEWTYPE carry the code and the area's view type to the
        // parameter dialog.
        Bundle bunTest = new Bundle();
        bunTest.putString("ZBACCODE",szAcCode);
        bunTest.putString("VIEWTYPE",mAreaTitle.mszViewType);
        V2SetZbParamDialog dialog = new V2SetZbParamDialog(mContext);
        dialog.setBundleData(bunTest);
        dialog.ShowDialog();
    }
    /**
     * 给View设置ID
     */
    public void SetId(int Id){
        // Sets the same id on this View and on the layout returned by GetShowView.
        setId(Id);
        mLayout.setId(Id);
    }
    public float GetTextSize(float textSize) {
        float textSize2 = textSize;
        // Converts a pixel size to scaled units by dividing by scaledDensity. For example, 42 at a
        // scaled density of 3.0 gives 14.
        float fDensity = getResources().getDisplayMetrics().scaledDensity;
        textSize2 = textSize2 / fDensity * 1;
        return textSize2;
    }

    /**
     * 得到区域视图
     * @return
     */
    public View GetShowView(){
        // All content lives in this layout; this View itself has no children.
        return mLayout;
    }
    //点击选点指标的设置点击
    public static interface OnXzZbAreaListener {
        /**
         * Receives the tapped code from a LAB_XZZB area for any tap type other than 3.
         */
        abstract void OnXzZbClick(String szAcCode);
    }
    public void SetOnXzZbAreaListener(OnXzZbAreaListener listener){
        mOnXzZbAreaListener = listener;
    }

    //点击云图标的指标点击
    public static interface OnCyZbAreaListener {
        /**
         * Called after ChangeCyzb has written the updated common list.
         */
        abstract void OnCyZbClick(String szAcCode);
    }
    public void SetOnCyZbAreaListener(OnCyZbAreaListener listener){
        mOnCyZbAreaListener = listener;
    }
    //确认删除指标
    public static interface OnLeftImageClickListener {
        /**
         * bWebDelYunZb carries the checkbox state from the delete confirmation dialog.
         */
        abstract void OnLeftImageClick(String szAcCode, boolean bWebDelYunZb);
    }
    public void SetOnLeftImageClickListener(OnLeftImageClickListener listener){
        mOnLeftImageClickListener = listener;
    }
    //点击指标界面关闭
    public static interface OnCloseListener {
        /**
         * Called after each tap on the platform button, whether or not navigation happened.
         */
        abstract void OnClose();
    }
    public void SetOnCloseListener(OnCloseListener listener){
        mOnCloseListener = listener;
    }


    //回调不是主页的代码
    public static interface OnResetAcCodeListener {
        /**
         * Forwarded from the edit dialog that ProcessBjzb opens.
         */
        abstract void OnResetAcCode();
    }
    public void SetOnResetAcCodeListener(OnResetAcCodeListener listener){
        mOnResetAcCodeListener = listener;
    }


}
