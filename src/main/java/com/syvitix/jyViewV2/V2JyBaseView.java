/*
 * Base class for trading views: it builds a full-screen layout and delegates behaviour to a
 * controller object. The controller class is chosen by name through the SetJyView*Ctroller setters
 * and is created by reflection the first time setBundleData or InitView runs. After that, button
 * clicks, keyboard Enter, notifications, exit and reactivation are all forwarded to it. Each
 * delegating call checks for null, so a controller that failed to load only disables that
 * behaviour. Most public methods are default hooks that return neutral values until a subclass
 * overrides them.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import java.lang.reflect.InvocationTargetException;

public class V2JyBaseView extends UIViewBase
{
    /**
     * These four values match the mBtnType codes that InitView reads: 0 means no button bar, 1
     * means OK only, 2 means Cancel only, and 3 means both buttons.
     */
    public static final int V2JYBASEVIEW_NO = 0;
    public static final int V2JYBASEVIEW_OK = 1;
    public static final int V2JYBASEVIEW_CANCEL = 2;
    public static final int V2JYBASEVIEW_OKCANCEL = 3;
    /**
     * View ids given to the OK and Cancel buttons.
     */
    public static final int V2JYBASEVIEW_BTNOK = 3841;
    public static final int V2JYBASEVIEW_BTNCANCEL = 3842;
    private static final int V2JYBASEVIEW_TOP = 7937;
    private static final int V2JYBASEVIEW_VIEW = 7938;
    /**
     * Id set on mLayoutBottom. The main view's layout params are placed ABOVE this id.
     */
    private static final int V2JYBASEVIEW_BOTTOM = 7939;
    /**
     * These margin defaults are replaced by the app-wide margins in the constructor.
     */
    protected int JD_MARGIN_L = 10;
    protected int JD_MARGIN_R = 10;
    protected int JD_MARGIN_T = 15;
    protected int JD_MARGIN_B = 15;
    protected tdxButton mBtnOk = null;
    protected tdxButton mBtnCancel = null;
    protected tdxButton mBtnOkBig = null;
    protected tdxButton mJyBtnOkBig = null;

    protected LinearLayout mJyMainView = null;

    /**
     * InitView reads this value, so a subclass must change it before InitView runs. The default of
     * 3 shows both buttons.
     */
    protected int mBtnType = 3;

    protected RelativeLayout mLayoutBottom = null;

    protected LinearLayout mJyScrollView = null;

    protected LinearLayout mLayoutBlank = null;
    protected LinearLayout.LayoutParams mLp_blank = null;
    protected int mBlankMax = 0;

    /**
     * Holds a fully qualified class name. The constructor replaces this initial value before it is
     * ever read.
     */
    protected String mszV2JyViewCtrollnerName = "com.syvitix.jyViewV2.V2JyViewBaseCtroller";
    /**
     * Stays null until CreateJyViewCtroller succeeds. Every delegating method checks it for null
     * first.
     */
    protected V2JyBaseViewCtroller mV2JyViewCtroller = null;

    protected static Boolean isXxYh = Boolean.valueOf(false);
    /**
     * Returned by CheckJyzhBd.
     */
    protected boolean mbAgree = true;
    public static final String SEARCHGG_TYPE = "SEARCHGG_TYPE";
    public OnSelMcListener mSelMcListener;

    /**
     * Notifies the root view, copies the app-wide margins, and selects the default controller in
     * this package. Subclass constructors run after this one, so they can choose another
     * controller before it is created.
     */
    public V2JyBaseView(Context context)
    {
        super(context);
        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8281, null);
        mNativeClass = "CV2JyBaseView";

        JD_MARGIN_L = tdxAppFuncs.getInstance().GetMarginLeft();
        JD_MARGIN_R = tdxAppFuncs.getInstance().GetMarginRight();

        JD_MARGIN_T = tdxAppFuncs.getInstance().GetMarginTop();
        JD_MARGIN_B = tdxAppFuncs.getInstance().GetMarginButtom();

        SetJyViewCtroller("V2JyBaseViewCtroller");
    }

    /**
     * Each of these setters only builds the qualified name from a fixed package prefix. The
     * setters have an effect only if called before the controller is created, because
     * CreateJyViewCtroller returns early once a controller exists.
     */
    protected void SetJyViewCtroller(String ctrollerName)
    {
        mszV2JyViewCtrollnerName = ("com.syvitix.jyViewV2." + ctrollerName);
    }

    public void SetJyViewV3Ctroller(String ctrollerName)
    {
        mszV2JyViewCtrollnerName = ("com.syvitix.JyViewV3." + ctrollerName);
    }

    public void SetJyViewV4Ctroller(String ctrollerName)
    {
        mszV2JyViewCtrollnerName = ("com.syvitix.JyViewV4." + ctrollerName);
    }

    public void SetJyViewGgqqController(String ctrollerName)
    {
        mszV2JyViewCtrollnerName = ("com.syvitix.JyGgqqView." + ctrollerName);
    }

    /**
     * The controller is created before the layout is built so that it receives nNativeViewPtr and
     * this view straight after super.InitView. The method returns a RelativeLayout in which
     * mJyMainView fills the space and the optional button bar sits at the bottom.
     */
    public View InitView(Handler handler, final Context context)
    {
        super.InitView(handler, context);
        CreateJyViewCtroller();
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.SetBaseInfo(nNativeViewPtr, this);
        }
        mJyMainView = new LinearLayout(context);
        mJyMainView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rootLayout = new RelativeLayout(context);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        SetShowView(rootLayout);

        mLayoutBottom = new RelativeLayout(context);

        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, tdxAppFuncs.getInstance().GetDlgTopHeight());
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-1, -1);


        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1,
                tdxAppFuncs.getInstance().GetDlgBottomHeight());

        // This params object stays attached to mJyMainView, so the ABOVE rule added to it further
        // down still applies.
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(-1, -1);
        mJyMainView.setLayoutParams(mainParams);
        rootLayout.addView(mJyMainView);

        LinearLayout.LayoutParams btnBarParams = new LinearLayout.LayoutParams(-1,
                tdxAppFuncs.getInstance().GetDlgBottomHeight());


        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout btnBar = new LinearLayout(context);
        btnBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        btnBar.setOrientation(LinearLayout.HORIZONTAL);
        btnBar.setLayoutParams(btnBarParams);

        // Each of the two buttons gets half the screen width minus two left margins. For example,
        // a width of 1080 with a margin of 10 gives 540 - 10 - 10 = 520.
        int btnWidth = JD_MARGIN_L;
        btnWidth = tdxAppFuncs.getInstance().GetWidth() / 2 - JD_MARGIN_L - btnWidth;

        // When this dialog-type flag is set, the width becomes a fixed 100 scaled by GetHRate
        // instead. A rate of 1.5 gives 150.
        if (JyFuncManage.GetJyDialogType()) {
            btnWidth = (int)(100.0F * tdxAppFuncs.getInstance().GetHRate());
        }
        // A single button spans the width minus three margins. For example, 1080 - 30 = 1050.
        int singleWidth = tdxAppFuncs.getInstance().GetWidth() - JD_MARGIN_L * 3;

        mBtnOk = new tdxButton(context);
        mBtnOk.setId(V2JYBASEVIEW_BTNOK);
        mBtnOk.setText("确定");
        mBtnOk.setOnClickListener(new View.OnClickListener()
        {
            // Clicking OK does nothing more than forward the click to the controller, if one
            // exists.
            public void onClick(View view)
            {
                if (mV2JyViewCtroller != null) {
                    mV2JyViewCtroller.onBtnOkClick();
                }
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(btnWidth, -2);
        // OK gets the left margin and Cancel gets the right margin, so the pair is spaced evenly.
        // Both use a top margin of 5 scaled by GetVRate.
        okParams.setMargins(JD_MARGIN_L, (int)(tdxAppFuncs.getInstance().GetVRate() * 5.0F), 0, 3);

        mBtnCancel = new tdxButton(context);
        mBtnCancel.setId(V2JYBASEVIEW_BTNCANCEL);
        mBtnCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (mV2JyViewCtroller != null) {
                    mV2JyViewCtroller.onBtnCancelClick();
                }
            }
        });
        mBtnCancel.setText("取消");

        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(btnWidth, -2);
        cancelParams.setMargins(0, (int)(tdxAppFuncs.getInstance().GetVRate() * 5.0F), JD_MARGIN_L, 3);

        LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(singleWidth, -2);
        singleParams.setMargins(0, (int)(tdxAppFuncs.getInstance().GetVRate() * 5.0F), 0, 3);

        // Cancel is added first, so it appears to the left of OK.
        if (mBtnType == 3)
        {
            mBtnOk.setLayoutParams(okParams);
            mBtnCancel.setLayoutParams(cancelParams);
            btnBar.addView(mBtnCancel);
            btnBar.addView(mBtnOk);

        }
        else if (mBtnType == 1)
        {
            mBtnOk.setLayoutParams(singleParams);
            btnBar.addView(mBtnOk);

        }
        else if (mBtnType == 2)
        {
            mBtnCancel.setLayoutParams(singleParams);
            btnBar.addView(mBtnCancel);
        }

        mLayoutBottom.setId(V2JYBASEVIEW_BOTTOM);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainParams.addRule(RelativeLayout.ABOVE, V2JYBASEVIEW_BOTTOM);
        mLayoutBottom.addView(btnBar);
        // With type 0 the bar is still built but never attached to the layout.
        if (mBtnType != 0)
            rootLayout.addView(mLayoutBottom, bottomParams);

        rootLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetMiscColor("BackColor"));
        return rootLayout;
    }

    /**
     * The controller sees each message first. If it returns a positive value, the message is
     * consumed and 1 is returned without the base handling or super.onNotify running. Any other
     * message goes through the switch and then always on to super.
     */
    public int onNotify(int msg, tdxParam param, long arg)
    {
        if (mV2JyViewCtroller != null) {
            if (mV2JyViewCtroller.onNotify(msg, param) > 0) {
                return 1;
            }
        }

        switch (msg)
        {
            default:
                break;
            case 1342177409:
                ProcessKeyBoardEnter(0);
                break;
            case 1342177295:
                // The edit hooks run only when there are exactly two params with type codes 0 and
                // 3. The first param is parsed as an integer id, and Integer.parseInt throws if
                // that text is not numeric.
                if ((param.getParamNum() == 2) &&
                        (param.getParamTypeByNo(0) == 0) && (param.getParamTypeByNo(1) == 3))
                {
                    ProcessTdxEditChange(Integer.parseInt(param.getParamByNo(0)), param.getParamByNo(1));
                }
                break;
            case 1342177296:
                if ((param.getParamNum() == 2) &&
                        (param.getParamTypeByNo(0) == 0) && (param.getParamTypeByNo(1) == 3))
                {
                    ProcessTdxEditMax(Integer.parseInt(param.getParamByNo(0)), param.getParamByNo(1));
                }
                break;
            case 1342177310:
                // Only the first param's type is checked here, because only the id is passed on.
                if ((param.getParamNum() == 2) &&
                        (param.getParamTypeByNo(0) == 0))
                {
                    ProcessEditMaxDel(Integer.parseInt(param.getParamByNo(0)));
                }
                break;
        }

        return super.onNotify(msg, param, arg);
    }

    public String GetCtrlStrById(int id)
    {
        return "";
    }

    /**
     * The parent exits first and the open flag is reset before the controller is told to exit.
     */
    public void ExitView()
    {
        super.ExitView();
        JyFuncManage.ResetOpenJyFlag();
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onExitView();
        }
    }

    /**
     * The controller is also created here, so a bundle that arrives before InitView still reaches
     * it. Because creation returns early once a controller exists, both paths share one instance.
     */
    public void setBundleData(Bundle bundle)
    {
        super.setBundleData(bundle);
        CreateJyViewCtroller();
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.OnSetBundle(bundle);
        }
    }

    public void tdxReActivity()
    {
        super.tdxReActivity();
        if (mV2JyViewCtroller != null)
            mV2JyViewCtroller.onV2JyViewReActivity();
    }

    public void CloseDialog()
    {
    }

    /**
     * Keyboard Enter acts the same as the OK button. The id argument is ignored. The soft keyboard
     * is hidden unless this view is a V2JyLoginDialog.
     */
    protected void ProcessKeyBoardEnter(int id)
    {
        if (mV2JyViewCtroller != null) {
            mV2JyViewCtroller.onBtnOkClick();
        }
        if (!(this instanceof V2JyLoginDialog)) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
        if (mJyScrollView != null)
            mJyScrollView.requestLayout();
    }

    /**
     * The three Process* hooks below do nothing here. onNotify calls them with the parsed id and
     * text.
     */
    protected void ProcessTdxEditChange(int id, String text)
    {
    }

    protected void ProcessTdxEditMax(int id, String text)
    {
    }

    protected void ProcessEditMaxDel(int id)
    {
    }

    public int SetViewInfo(String key, String extra, JIXCommon common)
    {
        // The extra string is dropped, and the call goes to the two-argument overload.
        return SetViewInfo(key, common);
    }

    public int SetViewInfo(String key, JIXCommon common)
    {
        return 0;
    }

    // Instantiates the controller class named by mszV2JyViewCtrollnerName via reflection
    private void CreateJyViewCtroller()
    {
        // Creation happens only once. Later calls keep the existing controller.
        if (mV2JyViewCtroller != null) {
            return;
        }
        if (mszV2JyViewCtrollnerName == null) {
            return;
        }
        try
        {
            // The named class must be a V2JyBaseViewCtroller and must have a public constructor
            // that takes a Context. The view's mContext is passed to that constructor.
            mV2JyViewCtroller = ((V2JyBaseViewCtroller)Class.forName(mszV2JyViewCtrollnerName).getConstructor(new Class[] { Context.class }).newInstance(new Object[] { mContext }));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    public int GetCurJyQsID()
    {
        // Uses the qsid of the current trading user. When no such user exists, it falls back to
        // the app's current id.
        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (userInfo == null)
            return tdxAppFuncs.getInstance().GetCurQsID();
        return userInfo.mQsid;
    }

    /**
     * The listener is stored only. The base class never calls it.
     */
    public void SetOnSelMcListener(OnSelMcListener mSelMcListener)
    {
        this.mSelMcListener = mSelMcListener;
    }

    /**
     * From here to the end of the class, the methods are default hooks. They do nothing, or return
     * null, "", -1, 0 or mbAgree, until a subclass overrides them.
     */
    public void SetTdxZkq(tdxV2JyUserInfo.XyZkqInfo zkqInfo)
    {
    }

    public void SetTdxBjfs(tdxBjfsMan.tdxBjfs bjfs)
    {
    }

    public tdxV2JyUserInfo.JyGdInfo getCurGdInfo()
    {
        return null;
    }

    public void setCurGdInfo(tdxV2JyUserInfo.JyGdInfo gdInfo)
    {
    }

    public String getMstrDLZH()
    {
        return "";
    }

    public int getCurZhlb()
    {
        return -1;
    }

    public void setWeexParam(Bundle bundle) {}

    /**
     * Returns true unless a subclass clears mbAgree.
     */
    public boolean CheckJyzhBd()
    {
        return mbAgree;
    }

    public void switchGddm110(int id)
    {
    }

    public View GetCtrlStrByView(int id)
    {
        return null;
    }

    public int OnQueryHqGpdmResult(String code, String name)
    {
        return 0;
    }

    public void BtnWtSubmitBack(String result, String info)
    {
    }

    public void setWtjg(String wtjg)
    {
    }

    /**
     * Callbacks a view can send to whoever set them through SetOnSelMcListener. They pass code
     * values on and let a back press be handled through the boolean result.
     */
    public static abstract interface OnSelMcListener
    {
        public abstract void onSetCode(String p0, String p1, String p2, String p3);

        public abstract void onGhgtSetCode(String p0, int p1, String p2);

        public abstract boolean onBackBtn();
    }
}
