/*
 * Builds the bottom toolbar of a stock-detail page and routes messages between its buttons, an
 * outside listener and an optional embedded view. A key starting with "__ZdyHqBootomBar" makes
 * InitBottomTool host an embedded view. Any other comma-separated key list is resolved to item
 * infos, which become tool buttons laid out in a horizontal row; InitPadBottomTool builds a
 * weighted row for large screens. Both init methods read the current stock fields and append to
 * the same item and tool lists, so SetStkInfo should run first. NotifyAllToolMsg then fans
 * messages out, and onExit ends the embedded view and drops the web subscription.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManageReal;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IRegWebInterface so that web messages of type "showhqtbtmwebmoredialog", registered
 * in the constructor, arrive at onSendOper.
 */
public class HqBottomTool implements IRegWebInterface {
    //接入弱网环境需要在gg_list工具按钮运行参数配置BjjyID=xxxx,xxxx为弱网环境下的按钮ID
	public static final String BjjyID = "BjjyID";
    /**
     * Caps the divisor used for the first width estimate in InitBottomTool; the button count
     * itself is not limited by this value.
     */
    public static final int MAX_BTNNUM = 6; //最大按钮数
    /**
     * Message type strings carried through NotifyAllToolMsg and the listener; in embedded-view
     * mode only MSG_CLICKPRICE, MSG_LOGIN_SUC and MSG_REFZSDATA have any effect.
     */
    public static final String MSG_SETSTKINFO = "SetStkInfo";
    public static final String MSG_SHOWHIDEZS = "ShowHideZs";
    public static final String MSG_ONTIMER    = "OnTimer";
    public static final String MSG_REFZSDATA  = "RefZsData";
    public static final String MSG_SHOWWEBMOREDIALOG      = "ShowWebMoreDialog";
    public static final String MSG_HQGGEXIT_GGRTRADE      = "HqggExitGgTrade";
    public static final String MSG_JYWTPOUPUWINSTATECHANGED  = "JyWtPoupuWinStateChanged";
    public static final String MSG_LOGIN_SUC              = "LoginSuc";
    public static final String MSG_CLICKPRICE              = "ClickPrice";
    public static final String MSG_SHOWGGBOTTOMMOREDIALOG = "ShowGGBottomMoreDialog";

    protected Context mContext = null;
    /**
     * Item infos in configured key order, after any weak-network substitution; an entry can exist
     * here without a matching tool, so indexes can differ from mToolList.
     */
    protected ArrayList<tdxItemInfo> mToolItemList = null;
    /**
     * Tools actually created; a null result from the tool manager is skipped, so this list may be
     * shorter than mToolItemList.
     */
    protected ArrayList<tdxZdyFrameToolBase> mToolList = null;
    /**
     * Only assigned by InitPadBottomTool, and replaced on each call; getBottomToolView returns it
     * when the magic-window mode is on.
     */
    protected LinearLayout padBottomView;
    /**
     * Created lazily by InitBottomTool and returned even when no button could be built.
     */
    protected HorizontalScrollView mHScrollView;

    /**
     * Created on the first ProcessOpenTradeGG call, so click-price and login messages are ignored
     * until a trade has been opened.
     */
    private V3tdxGgJyToolbar mGgJyToolBar;//跳转交易按钮工具栏
    protected UIViewBase mGgView;

    /**
     * Current stock; empty strings and 0 until SetStkInfo or SetStkInfoEx stores real values.
     */
    protected String mstrCode = "";
    protected String mstrName = "";
    protected int    msetcode = 0;

    /**
     * The web registration made here is removed in onExit, so onExit must be called to stop this
     * object from receiving web messages.
     */
    public HqBottomTool(Context con, UIViewBase ggView) {
        mContext = con;
        mToolItemList = new ArrayList<tdxItemInfo>();
        mToolList = new ArrayList<tdxZdyFrameToolBase>();
        mGgView = ggView;
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "showhqtbtmwebmoredialog", "");
    }

    /**
     * Same as the two-argument form with an empty status object passed to every created tool.
     */
    public View InitBottomTool(String strKey) {
        return InitBottomTool(strKey, new JSONObject());
    }

    public View InitBottomTool(String strKey, JSONObject status) {
        // A null or empty key gives an empty placeholder layout and leaves all state untouched.
        if((strKey == null) || (strKey.isEmpty()))
            return new LinearLayout(mContext);

        if(strKey.startsWith("__ZdyHqBootomBar")) {
            // Set before anything else so that NotifyAllToolMsg sends later messages to the
            // embedded view or trade toolbar instead of the tool list.
            mbZdyViewMode = true;
            Bundle oemExt = new Bundle();
            // For code "ABC", setcode 1 and name "N" this yields "Code:ABC;SetCode:1;Name:N", so
            // the embedded view sees only the stock that was set before this call.
            String strRunParam = String.format("Code:%s;SetCode:%d;Name:%s",mstrCode, msetcode,mstrName);
            oemExt.putString("WeexRunParam", strRunParam);
            mZdyView = UIViewManageReal.OemCreateViewBase(mContext, strKey, oemExt);
            mZdyView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject msgMapObj) {
                    try {
                        String msgType = msgMapObj.getString("MSGTYPE");
                        if(msgType.equals("tdxOpenZst")) {
                            String strParam = msgMapObj.optString("PARAM0");
                            // Uses mToolListener without a null check, so setBottomToolListener
                            // must be called before the embedded view can send tdxOpenZst.
                            mToolListener.onToolListener(MSG_SHOWHIDEZS, strParam);

                        }else if(msgType.equals("tdxOpenGGTrade")) {
                            String  sParam = msgMapObj.optString("PARAM0");
                            // PARAM0 must itself be a JSON object string; a missing OpenID becomes
                            // "", which ProcessOpenTradeGG ignores, while malformed JSON lands in
                            // the catch below.
                            JSONObject jsParam = new JSONObject(sParam);
                            String strOpenID = jsParam.optString("OpenID");
                            String strCode = jsParam.optString("Code");
                            int setcode = jsParam.optInt("Setcode");
                            ProcessOpenTradeGG(strOpenID, setcode, strCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The embedded view always receives an empty reply, whether or not the message
                    // was handled.
                    return "";
                }
            });
            return mZdyView.GetShowView();

        } else {
            int length = 0;
            //判断图标是否可以交易
            mbCanJyFlag = tdxProcessHq.getInstance().GetHqggSupJyFlag(mstrName, mstrCode, msetcode);//得到个股是否可以交易标记

            if(mHScrollView == null) {
                mHScrollView = new HorizontalScrollView(mContext);
                mHScrollView.setHorizontalScrollBarEnabled(false);
                mHScrollView.setVerticalScrollBarEnabled(false);
            }

            String[] itemKeys = strKey.split(",");
            ArrayList<String> itemKeyList = new ArrayList<String>();
            ArrayList<String> toolKeyList = new ArrayList<String>();
            // split drops trailing empty strings, so a key made only of commas, such as ",,",
            // gives an empty array and returns the bare scroll view.
            if(itemKeys.length == 0)
                return mHScrollView;

            for(int i=0; i<itemKeys.length; i++) {
                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemKeys[i]);
                if(itemInfo == null)
                    continue;
                // Substitution needs all four conditions: the weak-network flag is 1, the stock
                // can be traded, the market is A/B shares, and the detail flag is 1.
                if(ZdyToolUtil.getHqggBjjyFlag() == 1 && mbCanJyFlag &&
                        tdxStaticFuns.IsABStock(msetcode) && ZdyToolUtil.getHqggFlag(mContext) == 1) {
                    //弱网环境下替换为BjjyID配置的按钮
                    if(itemInfo.mstrRunParam.contains(BjjyID) && !TextUtils.equals(itemInfo.getRunParamValue(BjjyID),"")) {
                        String bjjyId = itemInfo.getRunParamValue(BjjyID);
                        itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(bjjyId);
                    }
                }
                if(itemInfo != null) {
                    // Registration runs in this loop, so every class mapping is in place before
                    // any tool is created in the next loop.
                    registerToolByItemInfo(itemInfo);
                    mToolItemList.add(itemInfo);
                    // Records the configured key, not the substituted one, so a swapped button
                    // still counts as "ToolZsxs" in the layout loop when it came from that key.
                    itemKeyList.add(itemKeys[i]);
                }
            }
            if(mToolItemList.size() == 0)
                return mHScrollView;

            for(int i=0; i<mToolItemList.size(); i++) {
                tdxItemInfo itemInfo = mToolItemList.get(i);
                // Each tool reports back through OnProcessToolMsg, which decides whether to
                // broadcast, reset or forward to the listener.
                tdxZdyFrameToolBase zdyTool = tdxZdyFrameToolManage.CreateZdyFrameTool(mContext, itemInfo, new tdxZdyFrameToolBase.tdxToolBarCallBackListener() {
                    @Override
                    public String onToolBarCallBack(tdxZdyFrameToolBase tool, String strMsgType, String strMsgParam) {
                        return OnProcessToolMsg(tool, strMsgType, strMsgParam);
                    }
                }, status);
                if(zdyTool != null) {
                    mToolList.add(zdyTool);
                    // Keeps toolKeyList index-aligned with mToolList by adding a key only when its
                    // tool exists.
                    toolKeyList.add(itemKeyList.get(i));
                }
            }
            if(mToolList.size() == 0)
                return mHScrollView;

            length = MAX_BTNNUM;
            if(mToolItemList.size() < MAX_BTNNUM)
                length = mToolItemList.size();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            //按钮根据条数宽度自适应
            if(tdxProcessHq.getInstance().GetHqBotomToolZsType() == 0 || length < 5) {
                params.width = tdxAppFuncs.getInstance().GetWidth() / length;
            }

            FrameLayout.LayoutParams iconParms = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int nGGStyle = tdxBreedLabelUtil.getInstance().GetGGStyle();
            // Style 2 fixes the button row at 60 scaled units and adds a decorative strip below
            // it.
            if(nGGStyle == 2) {
                iconParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                        , tdxAppFuncs.getInstance().GetValueByVRate(60));
            }

            /**********************************************************/
            LinearLayout hzView = new LinearLayout(mContext);
            hzView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"));
            hzView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            // The divider height comes from the size set ("Space1"), scaled the same way as other
            // measurements.
            LinearLayout.LayoutParams  param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space1")));
            View view = new View(mContext);
            view.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("DivideColor"));
            view.setLayoutParams(param2);

            // Holds the ToolZsxs button width once that button is placed; it stays 0 until then,
            // which the width formula below relies on.
            int baNum = 0;
            for (int i = 0;i < mToolList.size();i++)
            {
                // toolKeyList holds the configured key of each created tool, so a key stays with
                // its tool even when an earlier key was dropped by a failed lookup or a null tool.
                if (TextUtils.equals(toolKeyList.get(i), "ToolZsxs")){
                    // With a configured width of 100, senior edition gives 120; a zero or negative
                    // result falls back to 140 scaled units.
                    int zsbutonno = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("ZSBTNWidth"));
                    if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
                        //SeniorEdition模式下按钮宽度放大1.2倍
                        zsbutonno = (int) (zsbutonno * 1.2);
                    }

                    if(zsbutonno <= 0)
                        zsbutonno = tdxAppFuncs.getInstance().GetValueByVRate(140);

                    LinearLayout.LayoutParams paramTmp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    paramTmp.width = zsbutonno;
                    baNum = zsbutonno;
                    hzView.addView(mToolList.get(i).GetBtnView(),paramTmp);
                }else {
                    // With screen width 1080, a 180-wide ToolZsxs placed first and five tools in
                    // all, each other button gets (1080-180)/4 = 225. If ToolZsxs comes last,
                    // earlier buttons are computed with baNum still 0, giving 1080/5 = 216.
                    int numberweight = mToolList.size();
                    if(baNum != 0){
                        numberweight = numberweight - 1;
                    }
                    params.width = (tdxAppFuncs.getInstance().GetWidth() - baNum)/numberweight;
                    // Every non-ToolZsxs button is added with this same params object, so all of
                    // them end up with the width set for the last one.
                    hzView.addView(mToolList.get(i).GetBtnView(),params);
                }
            }
            // Order matters: the divider sits above the button row inside the vertical container.
            ll.addView(view);
            ll.addView(hzView,iconParms);
            /**********************************************************/

            if(nGGStyle == 2) {
                // Bottom strip 10 scaled units tall, with a centered image and the bar's
                // background color.
                LinearLayout btmView = new LinearLayout(mContext);
                btmView.setOrientation(LinearLayout.HORIZONTAL);
                ImageView i= new ImageView(mContext);
                LinearLayout.LayoutParams  param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(10));
                LinearLayout.LayoutParams  param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tdxAppFuncs.getInstance().GetValueByVRate(10));
                i.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_thsbarLeft"));
                btmView.addView(i,param3);
                btmView.setGravity(Gravity.CENTER);
                btmView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"));
                ll.addView(btmView,param1);
            }
            // The vertical container becomes the scroll view's single child.
            mHScrollView.addView(ll);

            return mHScrollView;
        }
    }

    /**
     * Receives messages that the toolbar does not handle itself: FenShi, other tool messages, and
     * tdxOpenZst from the embedded view.
     */
    public interface BottomToolListener {
        public void onToolListener(String strMsgType, String strMsgParam);
    }

    /**
     * Same as the two-argument form, with an empty status object.
     */
    public View InitPadBottomTool(String strKey) {
        return InitPadBottomTool(strKey, new JSONObject());
    }

    /**
     * 大屏
     */
    public View InitPadBottomTool(String strKey, JSONObject status) {
        // Unlike InitBottomTool there is no embedded-view mode or scroll view; every failure
        // returns a new empty layout, and buttons are sized by weight instead of pixels.
        if(TextUtils.isEmpty(strKey))
            return new LinearLayout(mContext);

        //判断图标是否可以交易
        mbCanJyFlag = tdxProcessHq.getInstance().GetHqggSupJyFlag(mstrName, mstrCode, msetcode);//得到个股是否可以交易标记

        String[] itemKeys = strKey.split(",");
        ArrayList<String> itemKeyList = new ArrayList<String>();
        ArrayList<String> toolKeyList = new ArrayList<String>();
        for(int i=0; i<itemKeys.length; i++) {
            tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemKeys[i]);
            if(itemInfo == null)
                continue;
            //弱网环境下，优先显示弱网网络的个股交易按钮
            if(ZdyToolUtil.getHqggBjjyFlag() == 1 && mbCanJyFlag &&
                    tdxStaticFuns.IsABStock(msetcode) && ZdyToolUtil.getHqggFlag(mContext) == 1) {
                if(itemInfo.mstrRunParam.contains(BjjyID) && !TextUtils.equals(itemInfo.getRunParamValue(BjjyID),"")) {
                    String bjjyId = itemInfo.getRunParamValue(BjjyID);
                    itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(bjjyId);
                }
            }

            if(itemInfo != null) {
                registerToolByItemInfo(itemInfo);
                mToolItemList.add(itemInfo);
                itemKeyList.add(itemKeys[i]);
            }
        }
        if(mToolItemList.size() == 0)
            return new LinearLayout(mContext);

        for(int i=0; i<mToolItemList.size(); i++) {
            tdxItemInfo itemInfo = mToolItemList.get(i);
            tdxZdyFrameToolBase zdyTool = tdxZdyFrameToolManage.CreateZdyFrameTool(mContext, itemInfo, new tdxZdyFrameToolBase.tdxToolBarCallBackListener() {
                @Override
                public String onToolBarCallBack(tdxZdyFrameToolBase tool, String strMsgType, String strMsgParam) {
                    return OnProcessToolMsg(tool, strMsgType, strMsgParam);
                }
            }, status);
            if(zdyTool != null) {
                mToolList.add(zdyTool);
                toolKeyList.add(itemKeyList.get(i));
            }
        }
        if(mToolList.size() == 0)
            return new LinearLayout(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Each width is MATCH_PARENT, so LinearLayout shrinks the children in proportion to
        // weight. The smaller 0.9 weight leaves ToolZsxs wider: with four other buttons, each gets
        // 0.9/4.9 of the row and ToolZsxs gets 1.3/4.9.
        params.weight = 1.0f; //设置每个按钮同一比例

        LinearLayout.LayoutParams iconParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int nGGStyle = tdxBreedLabelUtil.getInstance().GetGGStyle();
        if(nGGStyle == 2) {
            iconParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , tdxAppFuncs.getInstance().GetValueByVRate(60));
        }

        /**********************************************************/
        LinearLayout hzView = new LinearLayout(mContext);
        hzView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"));
        hzView.setOrientation(LinearLayout.HORIZONTAL);

        // Reassigned on every call, so getBottomToolView returns the most recently built pad bar.
        padBottomView = new LinearLayout(mContext);
        padBottomView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams  param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space1")));
        View view = new View(mContext);
        view.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("DivideColor"));
        view.setLayoutParams(param2);

        for (int i = 0;i < mToolList.size();i++)
        {
            if (TextUtils.equals(toolKeyList.get(i), "ToolZsxs")){
                LinearLayout.LayoutParams  endparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                endparams.weight = 0.9f;
                hzView.addView(mToolList.get(i).GetBtnView(),endparams);
            }else {
                hzView.addView(mToolList.get(i).GetBtnView(),params);
            }
        }
        padBottomView.addView(view);
        padBottomView.addView(hzView,iconParms);
        /**********************************************************/

        if(nGGStyle == 2) {
            LinearLayout btmView = new LinearLayout(mContext);
            btmView.setOrientation(LinearLayout.HORIZONTAL);
            ImageView i= new ImageView(mContext);
            LinearLayout.LayoutParams  param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(10));
            LinearLayout.LayoutParams  param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tdxAppFuncs.getInstance().GetValueByVRate(10));
            i.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_thsbarLeft"));
            btmView.addView(i,param3);
            btmView.setGravity(Gravity.CENTER);
            btmView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"));
            padBottomView.addView(btmView,param1);
        }

        return padBottomView;
    }

    public View getBottomToolView() {
        // Returns whichever container matches the screen mode; it is null if the matching init
        // method was never called.
        if(tdxAppFuncs.getInstance().enableMagicWindow())
            return padBottomView;
        return mHScrollView;
    }

    public void SetStkInfo(String strCode, String strName, int setcode) {
        // Null arguments keep the previous code and name. JSONObject.put drops a key for a null
        // value, so tools then get a message without "zqdm" or "zqname".
        if(strCode != null)
            mstrCode = strCode;
        if(strName != null)
            mstrName = strName;
        msetcode = setcode;
        JSONObject jso = new JSONObject();
        try {
            jso.put("zqdm", strCode);
            jso.put("zqname", strName);
            jso.put("setcode", setcode);
            // In embedded-view mode this message reaches SendMsgToWeexView, which handles only
            // MSG_REFZSDATA, so the stock change is not passed on.
            NotifyAllToolMsg(MSG_SETSTKINFO, jso.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SetStkInfoEx(String strCode, String strName, int setcode,int mask) {
        if(strCode != null)
            mstrCode = strCode;
        if(strName != null)
            mstrName = strName;
        msetcode = setcode;
        JSONObject jso = new JSONObject();
        try {
            jso.put("zqdm", strCode);
            jso.put("zqname", strName);
            jso.put("setcode", setcode);
            // Same as SetStkInfo, with the caller's mask added under "HqInfoMaskFlag".
            jso.put("HqInfoMaskFlag", mask);
            NotifyAllToolMsg(MSG_SETSTKINFO, jso.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected String OnProcessToolMsg(tdxZdyFrameToolBase tool, String strMsgType, String strMsgParam) {
        // FenShi goes to the listener only, when one is set.
        if(TextUtils.equals(strMsgType,"FenShi")) {
            if(mToolListener != null)
                mToolListener.onToolListener(strMsgType,strMsgParam);
        } else if(TextUtils.equals(strMsgType,"BOTTOM_SWITCH_TRADE_MSG")) {
            //切换交易模式
            NotifyAllToolMsg(strMsgType,strMsgParam);
            for(int i=0; i<mToolList.size(); i++) {
                tdxZdyFrameToolBase zdyTool = mToolList.get(i);
                zdyTool.ResetToolBtn();//重置为默认状态
            }
        }
        else {
            //消息转发
            if(mToolList != null && mToolListener != null) {
                // Any other message type is forwarded unchanged. It is dropped when no listener is
                // set.
                mToolListener.onToolListener(strMsgType,strMsgParam);
            }
        }

        // Tools always get an empty reply.
        return "";
    }

    public void registerToolByItemInfo(tdxItemInfo itemInfo) {
        // Both checks run independently, so a "ToolMore…" ID that is also first-class or a command
        // gets registered twice, ZdyToolPublic first and ZdyToolMore second.
        if(itemInfo.getRunParamValue("FirstClassItem").equals("1") || itemInfo.IsCommand()) {
            tdxZdyFrameToolManage.RegisterToolsClassInfo(itemInfo.mstrID, ZdyToolPublic.class);
        }
        if(itemInfo.mstrID.startsWith("ToolMore")) {
            tdxZdyFrameToolManage.RegisterToolsClassInfo(itemInfo.mstrID, ZdyToolMore.class);
        }
    }

    public void NotifyAllToolMsg(String strMsgType, String strMsgParam) {
        if(mbZdyViewMode) {
            if (strMsgType.equals(MSG_CLICKPRICE)) {//点价交易重点处理
                // A click price needs both a parameter and a trade toolbar opened earlier by
                // ProcessOpenTradeGG; otherwise it is ignored.
                if(strMsgParam == null || mGgJyToolBar == null)
                    return;

                try {
                    JSONObject jsObj = new JSONObject(strMsgParam);
                    // The price is passed on as a string; a missing "Price" key throws and is
                    // caught, leaving the toolbar unchanged.
                    String strPrice = jsObj.getString("Price");
                    mGgJyToolBar.SetJyWtPrice(strPrice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (strMsgType.equals(MSG_LOGIN_SUC)) {
                if(mGgJyToolBar != null)
                    mGgJyToolBar.SetWtActions(strMsgParam);
            } else {
                // Other messages go to the embedded view, where only MSG_REFZSDATA produces a
                // callback.
                SendMsgToWeexView(strMsgType, strMsgParam);
            }

            // In embedded-view mode the tool list is never notified.
            return;
        }

        // Tools are notified in creation order, the same order as the buttons.
        for(int i=0; i<mToolList.size(); i++) {
            tdxZdyFrameToolBase zdyTool = mToolList.get(i);
            zdyTool.OnToolBarMsgCallBack(strMsgType, strMsgParam);
        }
    }

    public void setBottomToolListener(BottomToolListener toolListener) {
        mToolListener = toolListener;
    }

    public void onExit() {
        // Ends the embedded view if one exists and clears the reference, so a second call skips
        // ExitView.
        if(mZdyView != null)
            mZdyView.ExitView();
        mZdyView = null;
        tdxAppFuncs.getAppCoreInInstance().UnRegisterSubscribeObj(this,"showhqtbtmwebmoredialog");
    }

    /**
     * Null until setBottomToolListener runs; OnProcessToolMsg checks for null, but the
     * embedded-view callback does not.
     */
    public BottomToolListener mToolListener;

    private void SendMsgToWeexView(String strMsgType, String strMsgParam) {
        if(mZdyView == null)
            return;

        if((strMsgType == null) || (strMsgType.isEmpty()))
            return;

        if(strMsgParam == null)
            strMsgParam = "";

        tdxCallBackMsg callbackMsg = null;
        // A MSG_REFZSDATA message becomes a "SendWeexSubscribeMsg" callback with the parameters
        // "tdxGetBottomBarZsHQ" and the payload, in that order; every other type is ignored.
        if(strMsgType.equals(MSG_REFZSDATA)) {
            callbackMsg = new tdxCallBackMsg("SendWeexSubscribeMsg");
            callbackMsg.SetParam("tdxGetBottomBarZsHQ");
            callbackMsg.SetParam(strMsgParam);
        }

        if(callbackMsg != null)
            mZdyView.SendCallBackMsg(callbackMsg.GetMsgObj());
    }

    public UIViewBase mZdyView;
    /**
     * True only after InitBottomTool receives a "__ZdyHqBootomBar" key, and never reset to false.
     */
    public boolean mbZdyViewMode = false;

    // 是否可交易，用于控制个股交易等按钮显示和隐藏
    public boolean mbCanJyFlag = false;

    /**
     * Opens a trade action for the item keyed by strOpenID and the given stock, creating the trade
     * toolbar on first use.
     */
    public void ProcessOpenTradeGG(String strOpenID, int setCode, String strCode) {
        if((strOpenID == null) || strOpenID.isEmpty())
            return;

        tdxItemInfo tool = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strOpenID);
        if(tool == null)
            return;

        if(mGgJyToolBar == null) {
            mGgJyToolBar = new V3tdxGgJyToolbar(mContext, mGgView, tdxAppFuncs.getInstance().GetHandler());
        }
        // The stock is set before OpID is parsed, so the toolbar keeps the new code even if the
        // click below never happens.
        mGgJyToolBar.SetCurCode(strCode, setCode);

        String strOpId = tool.getRunParamValue("OpID");
        // The item's precondition "#IFXyJyLogin#" selects host type 1; any other value selects 0.
        if(tool.mstrPreIf.equals("#IFXyJyLogin#")) {
            mGgJyToolBar.SetCurHostType(1);
        } else {
            mGgJyToolBar.SetCurHostType(0);
        }

        try {
            // A missing or non-numeric OpID throws here and the exception is swallowed, so no
            // click is processed.
            int OpID = Integer.parseInt(strOpId);
            mGgJyToolBar.ProcessClick(mGgView.GetShowView(),OpID,tool.mstrRunTag);
        } catch (Exception e) {

        }
    }

	/**
     * 网页端更多按钮显示隐藏控制接口
     *
     */
    @Override
    public void onSendOper(String strMsgFrom, String strMsgType, String strMsgParam) {
        // Only "showhqtbtmwebmoredialog" is handled; other types are ignored.
        if(strMsgType == null)
            return;

        if(strMsgType.contentEquals("showhqtbtmwebmoredialog")) {//个股工具栏更多按钮
            // The flag limits delivery to the first ZdyToolPublic in the list, so later
            // ZdyToolPublic tools never get the message.
            boolean bFindFlag = false;
            for(int i=0; i<mToolList.size(); i++) {
                tdxZdyFrameToolBase zdyTool = mToolList.get(i);
                if(zdyTool == null || bFindFlag || !(zdyTool instanceof ZdyToolPublic))
                    continue;

                zdyTool.OnToolBarMsgCallBack(MSG_SHOWWEBMOREDIALOG,strMsgParam);
                bFindFlag = true;
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

	/**
	 * A value set here lasts only until the next init call, which recomputes the flag from the
	 * stock fields.
	 */
	public void setMbCanJyFlag(boolean flag) {
        mbCanJyFlag = flag;
    }

    public TdxBjSdjyUtil createBjjyUtil(Context context, tdxItemInfo itemInfo, JSONObject status) {
        // Delegates to the first ZdyToolPublic in the tool list; returns null if there are no
        // tools or none is a ZdyToolPublic.
        if(mToolList == null || mToolList.size() == 0)
            return null;
        TdxBjSdjyUtil bjSdjyUtil = null;
        for(int i = 0; i < mToolList.size(); i++) {
            tdxZdyFrameToolBase zdyTool = mToolList.get(i);
            if(!(zdyTool instanceof ZdyToolPublic))
                continue;
            bjSdjyUtil = ((ZdyToolPublic) zdyTool).createBjjyUtil(context, itemInfo, status);
            break;
        }
        return bjSdjyUtil;
    }
}
