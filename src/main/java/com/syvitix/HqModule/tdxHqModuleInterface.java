/*
 * Serves as the hq module's entry point to the app core: tdxModuleInit registers dialog and view
 * classes and main-bar keys under numeric IDs, and the other methods answer requests that arrive
 * as string names. tdxQueryModuleInfo answers a column-info query, tdxSetModuleActions runs named
 * actions and returns a string, and tdxSetModuleWebCall runs web calls whose results go back
 * through the passed callback, often after an asynchronous hq request on the session protocol.
 * Most branches manage zxg groups, dynamic groups, symbol search and related dialogs. A handled
 * call mostly returns "#ProcessED#" and an unknown name returns "#NoProcess#". State carried
 * across calls includes mContext, the block item limit read on CopyFileFinish, the open search
 * dialog and two dynamic-group flags; QueryModuleInterface hands out one lazily built ITdxHQIn
 * that forwards unit and zone creation to the tdxHqdgModule and tdxHqggModule interfaces.
 */
package com.syvitix.HqModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.AddToGroupDialog;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.DialogView.RichCoinDialogInfo;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.DialogView.SearchGgDialog;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.DialogView.SetFxmsDialog;
import com.syvitix.DialogView.SetNetDialog;
import com.syvitix.DialogView.SetParameterDialog;
import com.syvitix.DialogView.SetSkinDialog;
import com.syvitix.DialogView.SetTextSizeDialog;
import com.syvitix.DialogView.SetTimeDialog;
import com.syvitix.DialogView.SetYyszDialog;
import com.syvitix.DialogView.SetZdysDialog;
import com.syvitix.DialogView.SingleSelDialog;
import com.syvitix.DialogView.WebViewDialog;
import com.syvitix.DialogView.XtInfoDialog;
import com.syvitix.DialogView.YhfkDialog;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.TdxQiHuoBottomView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.UIHqscScrollView;
import com.syvitix.View.UITdxPushMsgScrollView;
import com.syvitix.View.UITdxZSEditView;
import com.syvitix.View.UITdxZdyTabEditView;
import com.syvitix.View.UIZXListFieldEditViewNew;
import com.syvitix.View.UIZhpmScrollView;
import com.syvitix.View.UIZhtTsBarView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxJSONObject;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxZxjjUtil;
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage;
import com.syvitix.tdxhqprotocolutil.tdxMpTickUtil;
import com.syvitix.zxgListView.UIZsHqZxgView;
import com.syvitix.zxgListView.ZxgV2ColInfo;
import com.syvitix.zxgListView.tdxZsZxgExInfo;
import com.syvitix.zxgListViewZS.UIZsHqZxgEditViewV2;
import com.syvitix.zxgListViewZSV2.TdxDynamicFzUtil;
import com.syvitix.zxgListViewZSV2.TdxJyccBarUtil;
import com.syvitix.zxgListViewZSV2.TdxJyccUtil;
import com.syvitix.zxgListViewZSV2.UIHbHqZxgView;
import com.syvitix.zxgListViewZSV2.UIXcHqZxgView;
import com.syvitix.zxgListViewZSV2.UIXcHqZxgView4HP;
import com.syvitix.zxgListViewZSV2.V2ZxgFzDialog;
import com.syvitix.zxgListViewZSV2.ZXGMoreSetting;
import com.syvitix.zxgListViewZSV2.ZXGSetting;
import com.syvitix.zxgListViewZSV2.ZXGXGSetting;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements tdxModuleInterface and registers itself with tdxAppFuncs under the name "tdxHqModule"
 * during init. Callers dispatch by string and read the reply as a marker: "#ProcessED#" means a
 * branch took the request, "#NoProcess#" means no branch did, and some branches return data such
 * as JSON in place of a marker. Several branches return "#NoProcess#" on purpose after checking a
 * config or OEM flag, so that another handler can take the same name.
 */
public class tdxHqModuleInterface implements tdxModuleInterface {

    /**
     * Set from the ctx passed to tdxModuleInit, then replaced by the main activity when
     * CopyFileFinish runs and one exists. It is used for OEM proxy calls, tdxSharedReferences,
     * status bar changes and the Jycc and coin helpers. tdxOpenSearchDialog casts it to Activity,
     * so that branch needs mContext to be an Activity by the time it runs.
     */
    private Context mContext; //系统上下文
    /**
     * Holds the SearchGgDialogV2 that openpyxgdialog created most recently. closepyxgdialog
     * dismisses it, and onPyxgActivityResult in the ITdxHQIn forwards activity results to it.
     * Dismissing does not clear the field, so the reference stays set after the dialog closes.
     */
    private SearchGgDialogV2 mtheSearchGgDialogV2 = null; //切换个股对话框
    /**
     * Fetched from tdxTx.mtdxTxEngine on the first tdxSetModuleWebCall and reused after that. The
     * network branches send HQREQ_MPFINDSYMBOL, HQGGXXPKREQ and other requests through it. A few
     * branches call GetSessionMgrProtocol again directly and do not use this field.
     */
    private tdxSessionMgrProtocol mTheSessionMgrProtocol = null;
    private ITdxAppCoreInterface mTdxAppCoreIn;
    /**
     * Built once, on the first QueryModuleInterface call; every later call returns the same
     * anonymous ITdxHQIn.
     */
    private ITdxHQIn mTdxHqIn;
    /**
     * Static counter shared by every instance of this class. It starts at 1, and genAutoHqCtrlID
     * hands out each value once.
     */
    private static int mHqContrlID = 1;  //自动产生行情控件ID

    /**
     * Static, so it outlives the instance. tdxModuleInit creates it only if it is still null, and
     * the zxgtflag and zxgrpflag actions write flags into it.
     */
    public static tdxZsZxgExInfo mZsZxgExInfo;
    /**
     * Cap on items in one zxg group. It starts at 800, CopyFileFinish replaces it with the
     * MaxBlockItemNum value from syscfg.json, and isZxgOverLimit compares group sizes against it.
     */
    private int szMaxBlockItemNum = 800;
    /**
     * Post-increment returns the current value and then advances it: the first call returns 1, the
     * second 2, and so on for the life of the process.
     */
    public  static int genAutoHqCtrlID() {
        return mHqContrlID++;
    }


    /**
     * Runs once when the core loads the module. It stores ctx and the core interface, registers
     * this object by name, creates the shared tdxZsZxgExInfo if none exists, and binds numeric
     * view IDs to dialog and view classes and main-bar keys to IDs. The zxg list class bound to
     * 790429696 here can be replaced later when CopyFileFinish runs with HQUSEZSZXGMODE above 0.
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface TdxAppCoreIn, Context ctx) {
        mContext = ctx;
        mTdxAppCoreIn = TdxAppCoreIn;
        // Registering under "tdxHqModule" is what lets other code look this module up by name and
        // reach the tdxSetModuleActions and tdxSetModuleWebCall dispatchers.
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxHqModule",this);

        // Only the first init creates the object, so a later init with a different ctx keeps the
        // instance built from the first context.
        if(mZsZxgExInfo==null)
        {
            mZsZxgExInfo = new tdxZsZxgExInfo(ctx);
        }


        // Each RegisterClass call links a numeric view ID to the class that UIViewManage should
        // build for it. Some classes are bound to several IDs: SingleSelDialog to two,
        // XtInfoDialog and UIHqScrollView to three and two. The 79042969x group binds neighbouring
        // IDs to different zxg list views.
        UIViewManage.RegisterClass(805437440, SingleSelDialog.class);  //单选确定框
        UIViewManage.RegisterClass(805568512, SearchGgDialog.class);  //查找个股
        UIViewManage.RegisterClass(806092800, SingleSelDialog.class);
        UIViewManage.RegisterClass(805961728, SetNetDialog.class);  //通讯状态框
        UIViewManage.RegisterClass(805830656, SetParameterDialog.class);  //通讯参数框
        UIViewManage.RegisterClass(822083584, SetSkinDialog.class);  //换肤设置框
        UIViewManage.RegisterClass(824180736, SetYyszDialog.class);
        UIViewManage.RegisterClass(823132160, SetZdysDialog.class);  //指定颜色对话框
        UIViewManage.RegisterClass(827326464, SetFxmsDialog.class);
        UIViewManage.RegisterClass(805765120, SetTimeDialog.class);  //设置校时框
        UIViewManage.RegisterClass(810549248, XtInfoDialog.class);  //系统信息框
        UIViewManage.RegisterClass(811597824, XtInfoDialog.class);   //系统信息框
        UIViewManage.RegisterClass(812646400, XtInfoDialog.class);	//系统信息框
        UIViewManage.RegisterClass(815792128, WebViewDialog.class);  //显示WEB对话框
        UIViewManage.RegisterClass(788987904, UIHqScrollView.class);
        UIViewManage.RegisterClass(793116672, UIHqScrollView.class);
        UIViewManage.RegisterClass(789118976, UIZhpmScrollView.class);
        UIViewManage.RegisterClass(789839872, UIHqscScrollView.class);
        UIViewManage.RegisterClass(790298624, UITdxPushMsgScrollView.class);  //系统消息窗口
        UIViewManage.RegisterClass(790429696, UIZsHqZxgView.class);  //自选数据窗口
        UIViewManage.RegisterClass(790495232, UIZsHqZxgEditViewV2.class);  //自选数据编辑窗口
        UIViewManage.RegisterClass(790429697, UIXcHqZxgView.class);  //自选数据窗口
        UIViewManage.RegisterClass(790429698, UIHbHqZxgView.class);  //自选数据窗口
        UIViewManage.RegisterClass(825229312, YhfkDialog.class); //意见反馈对话框
        UIViewManage.RegisterClass(829423616, SetTextSizeDialog.class); //字体大小调整对话框
        UIViewManage.RegisterClass(791674880, UITdxZdyTabEditView.class);
        UIViewManage.RegisterClass(1953497088, UITdxZSEditView.class);
        UIViewManage.RegisterClass(1969225728, UIZXListFieldEditViewNew.class); //自定义列显示

        //自定义列显示设置
        tdxFrameCfg.RegisterMainBarNativeFunc("USERSET.ZXG.LBZDSZ", 829620224);
        // Both the LBZDSZ and ZXZSSZ user-setting keys map to the same ID, 829620224, so either
        // key leads to the same native function.
        tdxFrameCfg.RegisterMainBarNativeFunc("USERSET.ZXG.ZXZSSZ", 829620224);

        // Binds another zxg view class under its own ID, 790429713, next to the 79042969x group
        // above.
        UIViewManage.RegisterClass(790429713, UIXcHqZxgView4HP.class);

        // Each setting below is registered twice with the same number: once as a main-bar native
        // function key and once as a view class. This lets the string key, for example
        // USERSET.ZXG.XGSZ, open that class; tdxOpenXGSet relies on the XGSZ pair.
        tdxFrameCfg.RegisterMainBarNativeFunc("USERSET.ZXG.GDSZ", 829816832);
        UIViewManage.RegisterClass(829816832, ZXGMoreSetting.class);  //自选股更多设置

        tdxFrameCfg.RegisterMainBarNativeFunc("USERSET.ZXG.XGSZ", 829882368);
        UIViewManage.RegisterClass(829882368, ZXGXGSetting.class);  //自选股相关设置

        // The UIZhtTsBarView class and the ZHTINFOBAR key share 795607040 in the same way as the
        // settings pairs above.
        UIViewManage.RegisterClass(795607040, UIZhtTsBarView.class); //组合通提示条
        tdxFrameCfg.RegisterMainBarNativeFunc("ZHTINFOBAR",795607040);

        // Initialises the custom frame tool manager after all registrations are in place.
        tdxZdyFrameToolManage.InitZdxFrameTool();


    }


    /**
     * Answers only "tdxGetColInfoByName"; an empty QueryInfo or any other name returns
     * "#NoProcess#". The column description comes from three sources in order: a default from the
     * root view, a stored "ZXGCOLINFO" preference, and a merge of the two when ZxgV2ColInfo says
     * one is needed. If the root view reply is not JSON, the method returns an empty string and
     * skips the stored value.
     */
    @Override
    public String tdxQueryModuleInfo(Context ctx, final String QueryInfo, String QueryParam, Object ReplyParam) {
        if (TextUtils.isEmpty(QueryInfo)) {
            return "#NoProcess#";
        }

        if(TextUtils.equals(QueryInfo, "tdxGetColInfoByName"))
        {
            // Builds a tdxCallBackMsg with the single parameter "ZXG" and asks the root view for
            // JSON. The "Item" field of the reply is the default column description.
            tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetColInfoByName");
            msg.SetParam("ZXG");
            String szData = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

            String szDesc = "";
            try {
                JSONObject jsonObject = new JSONObject(szData);
                szDesc = jsonObject.optString("Item");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

            tdxSharedReferences references = new tdxSharedReferences(ctx);

            // Merge path: it runs only when the check asks for a merge and a stored value exists.
            // The merged string is written back before it is returned, so the stored preference
            // follows the new default from then on.
            if (ZxgV2ColInfo.IsNeedMergeColInof(mContext, szDesc)) {
                String szColInfo = references.getStringValue("ZXGCOLINFO");
                if (!TextUtils.isEmpty(szColInfo)) {
                    szColInfo = ZxgV2ColInfo.MergeColInfo(szDesc, szColInfo);
                    references.putValue("ZXGCOLINFO", szColInfo);
                    return szColInfo;
                }
            }

            // Reached when no merge was needed or nothing was stored yet. A non-empty stored value
            // is returned unchanged, so a user's saved columns take priority over the default.
            String szColInfo = references.getStringValue("ZXGCOLINFO");
            if (!TextUtils.isEmpty(szColInfo)) {
                return szColInfo;
            }

            // First-run seeding: with no stored value, the default is saved and returned, so the
            // next call takes the stored-value path above.
            references.putValue("ZXGCOLINFO", szDesc);

            return szDesc;
        }


        return "#NoProcess#";
    }


    /**
     * Runs one named action. A null Action gives "#NoProcess#". Each branch returns, so at most
     * one branch runs. Most branches return "" or "#ProcessED#", the #GetColorSet# and #GetFxMode#
     * queries return text, and tdxFlutterSetDtFz returns rewritten JSON. resultListener is used
     * only by Zxing_Zb_Share and zb_is_install.
     */
    @Override
    public String tdxSetModuleActions(Context ctx, String Action, String ActionParam, Object ActionParamObj, tdxActionResultListener resultListener) {
        if (Action == null) {
            return "#NoProcess#";
        }

        // CopyFileFinish is matched without regard to case. It returns "#NoProcess#" even after
        // doing its work.
        if(Action.equalsIgnoreCase("CopyFileFinish"))
        {
            RichCoinDialogUtil.getInstance().registerSubscribeObj();
            // From here on mContext is the main activity, which the later Activity casts in this
            // class depend on. If the core has no main activity yet, the init context stays.
            if (mTdxAppCoreIn.getMainActivity() != null) {
                mContext = mTdxAppCoreIn.getMainActivity();
            }
            // With HQUSEZSZXGMODE above 0, IDs 790429696 and 790495232 are registered again, and
            // 790429696 now names the UIZsHqZxgView class from the zxgListViewZS package in place
            // of the zxgListView one bound during init.
            if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQUSEZSZXGMODE", 0) > 0) {
                UIViewManage.RegisterClass(790429696, com.syvitix.zxgListViewZS.UIZsHqZxgView.class);  //自选数据窗口
                UIViewManage.RegisterClass(790495232, UIZsHqZxgEditViewV2.class);  //自选编辑页面
            }
            // The limit is read as text from syscfg.json and parsed with 800 as the fallback
            // passed in. A value of "500" therefore gives isZxgOverLimit a cap of 500.
            String szMaxBlkNumCfg = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json","0","Public","MaxBlockItemNum");
            szMaxBlockItemNum  = tdxTransfersDataTypeUtil.GetParseInt(szMaxBlkNumCfg,800);
            // Called only for its side effect of creating the Jycc singleton early; the return
            // value is dropped.
            TdxJyccUtil.getInstance();
            return "#NoProcess#";
        }

        // Opens a stock search in this priority: an OEM handler; a configured search item, where a
        // non-empty ActionParam picks FindFzStkSearch and an empty one picks FlutterSearch; and
        // last a native SearchGgDialogV2. Each earlier step that succeeds returns before the later
        // ones run.
        if(Action.equals("openpyxgdialog")
        )
        {
            // The OEM proxy gets the first chance. If it replies "#ProcessED#", this action
            // returns the same marker and nothing else opens.
            String bISOemHQSearch = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDY_HQSEARCH", ActionParam, null,null,null);
            if(!TextUtils.isEmpty(bISOemHQSearch) && TextUtils.equals("#ProcessED#",bISOemHQSearch))
            {
                return "#ProcessED#";
            }

            // The run parameter is JSON whose GroupName is the real file group ID of the current
            // zxg group. tabName "Stock" is added only when the item's tdxFlutterRoute is
            // StockSearchGroupPage. A JSONException is only printed, so the bundle still carries
            // whatever fields were added before it.
            if (!TextUtils.isEmpty(ActionParam)) {
                tdxItemInfo iteminfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FindFzStkSearch");
                if (iteminfo != null) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        String bgid = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID());
                        jsonObject.put("GroupName", bgid);
                        String szRoute = iteminfo.getRunParamValue("tdxFlutterRoute");
                        if (TextUtils.equals(szRoute, "StockSearchGroupPage")) {
                            jsonObject.put("tabName", "Stock");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    bundle.putString("tdxFlutterRunParam", jsonObject.toString());
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, bundle);
                    return "";
                }
            } else {
                // With an empty ActionParam, the FlutterSearch item opens as a single-stack page.
                // The status bar state is set to 0 first, and afterwards the drawer layout is
                // recoloured with the top bar BackColor. That recolouring needs an Activity, so a
                // non-Activity ctx is swapped for the main activity first.
                tdxItemInfo iteminfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
                if (iteminfo != null) {
                    TdxFunctionUtil.setStatusBarState(mContext, 0);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("tdxSingleInStack", true); //flutter单栈
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, bundle);
                    if (!(ctx instanceof Activity)) {
                        ctx = tdxAppFuncs.getInstance().getMainActivity();
                    }
                    if (ctx != null && ctx instanceof Activity) {
                        StatusBarUtil.setColorForDrawerLayout((Activity) ctx, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                    }

                    return "";
                }
            }

            // Native fallback. A non-Activity ctx is replaced by the main activity. When the core
            // has no main activity yet but ctx is an Activity, that Activity is stored as the main
            // one before the dialog is built with it.
            if(!(ctx instanceof  Activity)){
                ctx = tdxAppFuncs.getInstance().getMainActivity();
            }
            if(tdxAppFuncs.getInstance().getMainActivity()==null && ctx!=null && ctx instanceof  Activity){
                tdxAppFuncs.getInstance().setMainActivity((Activity)ctx);
            }
            // The new dialog is kept in the field so that closepyxgdialog and onPyxgActivityResult
            // reach the same instance.
            mtheSearchGgDialogV2 = new SearchGgDialogV2(ctx,ActionParam);
            mtheSearchGgDialogV2.showDialog();

            return "";
        }
        else if(Action.equals("closepyxgdialog"))
        {
            // Dismisses the last search dialog if one was ever created. A second close calls
            // dismiss on the same object again, because the field is not cleared.
            if(mtheSearchGgDialogV2!=null)
            {
                mtheSearchGgDialogV2.dismiss();
            }
            return "";
        }
        else if(Action.equals("OPENXSFXTDIALOG"))
        {
            // ActionParam is passed through unchanged in the bundle under ZQINFO, and view
            // 792920064 is opened with mode 2.
            Bundle bundle = new Bundle();
            bundle.putString("ZQINFO", ActionParam);
            tdxAppFuncs.getInstance().OpenMainView(792920064,2,bundle);
            return "";
        }
        else if(Action.equals("OPENSETPZDJVIEW"))
        {

            // Only shows a toast that tells the user to act on the matching screen; nothing else
            // happens.
            tdxAppFuncs.getInstance().ToastTs("请在对应界面直接操作");
            return "";
        }

        else if(Action.equalsIgnoreCase("zxgtflag"))
        {
            // zxgtflag and zxgrpflag pass ActionParam straight to the shared tdxZsZxgExInfo. The
            // null check covers calls made before tdxModuleInit has created it.
            if(mZsZxgExInfo!=null)
            {
                mZsZxgExInfo.SetZxgTFlag(ActionParam);
            }
            return "";
        }
        else if(Action.equalsIgnoreCase("zxgrpflag"))
        {
            if(mZsZxgExInfo!=null)
            {
                mZsZxgExInfo.SetZxgRPFlag(ActionParam);
            }
            return "";
        }
        else if(Action.equalsIgnoreCase("Zxing_Zb_Share"))
        {
            // ActionParam must be JSON with string fields "id" and "data"; a missing one throws
            // and skips the listener. StorageType defaults to 0 through optInt. The listener gets
            // "1" or "0" from AddShareZb as its first argument.
            try
            {
                JSONObject jsonObject = new JSONObject(ActionParam);
                String id = jsonObject.getString("id");
                int storageType = jsonObject.optInt("StorageType");
                String strZBCallBackInfoStrPage = jsonObject.getString("data");
                int result = AddShareZb(strZBCallBackInfoStrPage,storageType);
                resultListener.actionResult(result+"","","",null);
            }catch (JSONException ex)
            {
                ex.printStackTrace();
            }
            return "";
        }
        else if(Action.equalsIgnoreCase("zb_is_install"))
        {
            // Reply is a JSON object that maps each indicator name from the "ids" array string to
            // 1 or 0. The listener is not called when ActionParam fails the JSON check or does not
            // parse.
            if (!tdxProcessHq.getInstance().IsJsonStr(ActionParam))
                return "";

            JSONObject jsonObject = null;
            try {jsonObject = new JSONObject(ActionParam);} catch (Exception e) {}
            if (jsonObject==null)
                return "";

            String szArr = jsonObject.optString("ids", "");
            String szReturn = CheckIsExistByZbJsArr(szArr);
            resultListener.actionResult(szReturn,"","",null);
            return "";
        }
        else if(Action.equalsIgnoreCase("SetHqZoneInfo"))
        {

            // Passes the zone config string to tdxHqZoneInfoUtil unchanged and returns "".
            tdxHqZoneInfoUtil.SetCurHqZoneCfg(ActionParam);

            return "";
        }
        // These queries return text instead of a marker. #GetColorSet# returns the description of
        // the current K-line style number.
        if(Action.equalsIgnoreCase("#GetColorSet#"))
        {
            int ColorSeteType = tdxProcessHq.getInstance().GetKLineStyle();

            return tdxProcessHq.getInstance().GetKLineStyleDes(ColorSeteType);

        }
        // Mode 3 gives "三图模式"; every other value, including 0 and 2, gives "两图模式".
        if(Action.equalsIgnoreCase("#GetFxMode#"))
        {
            int FxMode = tdxProcessHq.getInstance().GetHqggFxMode();

            if(FxMode==3)
                return "三图模式";

            return "两图模式";

        }
        // code and setcode are read with optString and optInt, so missing keys give "" and 0.
        // Config ZXGGROUPWEB 0 opens AddToGroupDialog and any other value opens
        // AddToGroupDialogZs. "#ProcessED#" is returned even when the JSON fails to parse and no
        // dialog opens.
        if (Action.equals("ProcessAddToGroup"))
        {
            String code = ""; //代码
            int setcode = 0; //交易所
            try {
                JSONObject jsonCode = new JSONObject(ActionParam);
                code = jsonCode.optString("code");
                setcode = jsonCode.optInt("setcode");
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGGROUPWEB", 0) == 0) {
                    AddToGroupDialog dialog = new AddToGroupDialog(ctx);
                    dialog.SetZxgInfo(code, setcode);
                    dialog.showDialog();
                } else {
                    AddToGroupDialogZs dialog = new AddToGroupDialogZs(ctx);
                    dialog.SetZxgInfo(code, setcode);
                    dialog.showDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }else if(Action.equals("ShowSetting")){
            View view = (View) ActionParamObj;
            boolean isZXG = true;
            Object obj = view.getTag();
            int type = 4;
            if(obj != null && obj instanceof Integer){
                type = (int) obj;
            }
            if(type < 2){
                isZXG = true;
            }else{
                isZXG = false;
            }
            ZXGSetting setting = new ZXGSetting(tdxAppFuncs.getInstance().getCurContext(ctx));
            setting.showInDialog(view,isZXG);
            return "#ProcessED#";
        } else if (TextUtils.equals(Action, "tdxGetDynamicParam")) {
            TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfoByID = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
            try {
                JSONObject jsonObject = new JSONObject();
                String szParam = tdxProcessHq.getInstance().getDynamicParam();
                if (TextUtils.isEmpty(szParam)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(szParam);
                }
                if (dynamicFzInfoByID != null) {
                    jsonObject.put("DynamicTime", dynamicFzInfoByID.getFormatTime());
                }

                return jsonObject.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }


            return "";
        } else if (TextUtils.equals(Action, "tdxFlutterSetDtFz")) {
            TdxDynamicFzUtil.getSingleInstance().createDtFz(ActionParam, true, false);
            try {
                JSONObject jsonObject = new JSONObject(ActionParam);
                String szName = jsonObject.optString("Name");
                String szOKGroupName = jsonObject.optString("GroupName");
                jsonObject.put("GroupName", TextUtils.isEmpty(szOKGroupName) ? szName : szOKGroupName);
                jsonObject.put("Dynamic", 1);
                String xgtime = jsonObject.optString("xgtime");
                String StkList;
                // xgtime arrives as yyyyMMddHHmmss and is reformatted to yyyy-MM-dd HH:mm. The
                // StkInfo array length is sent as TdxDTFZWendaFinish. Without xgtime, the time
                // stored for the current group is used, or the current time when none is stored;
                // no count is sent on that path.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                if (!TextUtils.isEmpty(xgtime)) {
                    Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(xgtime);
                    String szFormatDate = simpleDateFormat.format(date);
                    jsonObject.put("DynamicTime", szFormatDate);
                    StkList = jsonObject.optString("StkInfo");
                    JSONArray jsonArray = new JSONArray(StkList);
                    int nCount = jsonArray.length();
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaFinish", String.valueOf(nCount));

                } else {
                    TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfoByID = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
                    boolean isNull = (dynamicFzInfoByID == null || TextUtils.isEmpty(dynamicFzInfoByID.getFormatTime()));
                    jsonObject.put("DynamicTime", isNull ? simpleDateFormat.format(new Date()) : dynamicFzInfoByID.getFormatTime());
                }
                // The AddStkInfo marker is added only when NEWZXGDYNAMIC is 1 and the dynamic util
                // reports the add-new type.
                int newZxgType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEWZXGDYNAMIC", 0);
                if (newZxgType == 1 && TdxDynamicFzUtil.getSingleInstance().isAddNewType()) {
                    jsonObject.put("AddStkInfo", "1");
                }
                // "param" gets a string copy of the object as it stands at this point, so the
                // returned JSON contains itself one level deep, without the param key in the inner
                // copy.
                jsonObject.put("param", jsonObject.toString());
                ActionParam = jsonObject.toString();

                // A smaller record is saved under DynamicParam: GroupName is the raw Name rather
                // than the GroupName fallback, with Dynamic 1 and xgType. tdxGetDynamicParam later
                // builds its reply from the dynamic param.
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("GroupName", szName);
                jsonObject3.put("Dynamic", 1);
                jsonObject3.put("xgType", jsonObject.optString("xgType"));
                tdxProcessHq.getInstance().setDynamicParam("DynamicParam", jsonObject3.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ActionParam;

        }
        return "#NoProcess#";
    }
    /**
     * Runs one web call by name and reports through callback with (page ID, function name,
     * callback ID, code, data, flag). The codes are 0 for success, -1 for failure, and -2 in the
     * group-create branches when login is needed. Network branches reply later from
     * ITdxHqRecCallBack, and most local branches reply before returning. An empty or null name
     * returns "#NoProcess#" before the session protocol is looked up.
     */
    @Override
    public String tdxSetModuleWebCall(Context ctx, final String tdxFuncName, final String funcParam, final String tdxCallBack,final String tdxPageID, final tdxModeuleWebCallListener callback) {
        if(tdxFuncName == null || tdxFuncName.isEmpty())
        {
            return "#NoProcess#";
        }

        // The session protocol is fetched lazily so that the engine only has to exist once a web
        // call arrives.
        if(mTheSessionMgrProtocol == null)
        {
            mTheSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }

        // Both names send HQREQ_MPFINDSYMBOL. Only the All form passes the key NEED_ALL, and the
        // reply handler reads that key back from ErrorInfo to choose unfiltered output. An empty
        // funcParam replies -1 "参数错误" at once. This branch returns "#NoProcess#" after sending,
        // and "#ProcessED#" only when an exception is thrown.
        if(tdxFuncName.equalsIgnoreCase("tdxQueryHqCodeInfo") ||tdxFuncName.equalsIgnoreCase("tdxQueryHqCodeInfoAll"))
        {
            try {
                if (TextUtils.isEmpty(funcParam)) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "RESULT");
                    return "#NoProcess#";
                }
                String szKey = "";
                if (tdxFuncName.equalsIgnoreCase("tdxQueryHqCodeInfoAll")) {
                    szKey = "NEED_ALL";
                }
                // The reply handler treats Count 0 as success. Any other Count, or a null
                // SrcParam, forwards data with code -1. An empty result array replies -1 with
                // empty data.
                int nItemID = mTheSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", funcParam, szKey, new ITdxHqRecCallBack() {

                    @Override
                    public void onHqRec(Object sender, int Count, String SrcParam, String data, String ErrorInfo) {
                        if (Count == 0 && SrcParam != null) {
                            boolean  bNeedAll = false;
                            if (ErrorInfo != null && ErrorInfo.equalsIgnoreCase("NEED_ALL")) {
                                bNeedAll = true;
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                if (jsonArray.length() == 0) {
                                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "", "RESULT");
                                    return;
                                }
                                JSONArray jsonArrayNew = new JSONArray();
                                // Each element is a string that holds a JSON array with the
                                // setcode at index 0 and the code at index 1. Without NEED_ALL,
                                // index rows (IsZs) are dropped and only setcodes 0, 1 and 2 are
                                // kept, so a row with setcode 5 is skipped. With NEED_ALL every
                                // row is kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String jsonStr = (String) jsonArray.get(i);
                                    JSONArray jsonArrayObj = new JSONArray(jsonStr);
                                    //不需要全部时排除指数
                                    if (bNeedAll != true && tdxStaticFuns.IsZs(jsonArrayObj.getString(1), jsonArrayObj.getInt(0))) {
                                        continue;
                                    }
                                    if (bNeedAll != true && (jsonArrayObj.getInt(0) == 0 || jsonArrayObj.getInt(0) == 1 || jsonArrayObj.getInt(0) == 2)) {
                                        jsonArrayNew.put(jsonArrayObj);
                                    }else if(bNeedAll == true)
                                    {
                                        jsonArrayNew.put(jsonArrayObj);
                                    }
                                 }
                                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArrayNew.toString(), "RESULT");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "", "RESULT");
                            }
                        } else {
                            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, data, "RESULT");
                        }
                    }

                    @Override
                    public void exception(int errorCode, String errorInfo) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, errorInfo, "RESULT");
                    }
                });
                // An item ID of 0 or less counts as a send failure here, as in the other request
                // branches.
                if (nItemID <= 0) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "协议发送失败", "RESULT");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "处理异常", "RESULT");
                return "#ProcessED#";
            }

            return "#NoProcess#";
        }
        else if(tdxFuncName.equals("tdxHQGGXXPKREQ"))
        {
            // A null reply is forwarded as success with null data. A reply that is JSON is
            // forwarded, rewritten only in the case the comment below describes. The returned item
            // ID is checked, and 0 or less reports "发送数据失败".
            int nItemID = mTheSessionMgrProtocol.SendHqReq("HQGGXXPKREQ", funcParam, new ITdxHqRecCallBack() {

                @Override
                public void onHqRec(Object sender, int nResultItemID, String SrcParam, String data, String ErrorInfo) {
                    String returnStr = data;
                    if (returnStr != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            String szStkName = jsonObject.optString("name","");
                            int xs = jsonObject.optInt("xs",0);
                            // A reply with an empty name and xs 0 gets xs set to 2 before it is
                            // forwarded. A reply that is not JSON is reported to callback as a
                            // failure.
                            if(xs == 0 && TextUtils.isEmpty(szStkName)){
                                jsonObject.put("xs",2);
                                returnStr = jsonObject.toString();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求应答失败", "");
                            }
                            return;
                        }
                    }

                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, returnStr, "");
                    }
                }

                @Override
                public void exception(int errorCode, String errorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求应答失败", "");
                    }
                }
            });
            if (nItemID <= 0 && callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送数据失败", "");
            }

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxMYSEARCHREQ"))
        {
            // MYSEARCHREQ, MPCALCDATEREQ and HQREQ_GETDEEPWARNDATA below follow one pattern: the
            // reply data is forwarded with code 0 and an exception gives -1 "请求应答失败". The send
            // result is not checked, so these branches never report a send failure.
            mTheSessionMgrProtocol.SendHqReq("MYSEARCHREQ", funcParam, new ITdxHqRecCallBack() {

                @Override
                public void onHqRec(Object sender, int nResultItemID, String SrcParam, String data, String ErrorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, data.toString(), "");
                    }
                }

                @Override
                public void exception(int errorCode, String errorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求应答失败", "");
                    }
                }
            });
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCalcDate"))
        {
            mTheSessionMgrProtocol.SendHqReq("MPCALCDATEREQ", funcParam, new ITdxHqRecCallBack() {

                @Override
                public void onHqRec(Object sender, int nResultItemID, String SrcParam, String data, String ErrorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, data.toString(), "");
                    }
                }

                @Override
                public void exception(int errorCode, String errorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求应答失败", "");
                    }
                }
            });

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetDeepWarnData"))
        {
            mTheSessionMgrProtocol.SendHqReq("HQREQ_GETDEEPWARNDATA", funcParam, new ITdxHqRecCallBack() {

                @Override
                public void onHqRec(Object sender, int nResultItemID, String SrcParam, String data, String ErrorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, data, "");
                    }
                }

                @Override
                public void exception(int errorCode, String errorInfo) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求应答失败", "");
                    }
                }
            });

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxSetZxgFz"))
        {

            //OEM适配
            OemResultTemp tabInfoLis = new OemResultTemp<>();
            // The OEM proxy is asked first with an OemResultTemp. If it claims the call, nothing
            // else runs. If the HQ_FLUTTER_ZXG item is configured, "#NoProcess#" is returned so
            // that another handler processes tdxSetZxgFz.
            String bISOemSetZxg = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_HB_SETZXGFZ", funcParam, null,tabInfoLis,null);
            if(!TextUtils.isEmpty(bISOemSetZxg) && TextUtils.equals("#ProcessED#",bISOemSetZxg))
            {
                return "#ProcessED#";
            }
            else {
                if(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")!=null)
                {
                    return "#NoProcess#";
                }

                // An empty parameter is accepted as handled without notifying any view.
                if(TextUtils.isEmpty(funcParam))
                    return "#ProcessED#";

                try {
                    JSONObject jsonObject = new JSONObject(funcParam);
                    String szName =jsonObject.optString("Name");
                    String szGroupID = jsonObject.optString("GroupName");
                    // Sends notify 1342181516 to the current view with the group ID and the
                    // display name from the JSON. A parse error is only printed, and the branch
                    // still returns "#ProcessED#".
                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181516, szGroupID, szName, 0L);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "#ProcessED#";
            }
        }
        else if(tdxFuncName.equals("tdxOpenZxgFzEdit"))
        {
            // Three conditions make this branch return "#NoProcess#": a configured HQ_FLUTTER_ZXG
            // item, OEMKEY_CCZQ_VERSION equal to 1, or OEMKEY_HBZQ_VERSION equal to 1. The
            // subscription notice goes out only when none of them holds.
            if(mTdxAppCoreIn.FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")!=null)
            {
                return "#NoProcess#";
            }

            if(tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_CCZQ_VERSION","",null)==1)
            {
                return "#NoProcess#";
            }
            if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"OEMKEY_HBZQ_VERSION","",null)==1)
            {
                return "#NoProcess#";
            }

            //推送通知，由订阅方处理页签切换
            mTdxAppCoreIn.SendSubscribeNotification("tdxOpenZxgFzEdit", funcParam);
            // In OEM mode the OEM listener gets an OPENZXGFZEDIT message, and only when the root
            // view and listener exist. Otherwise the HQZXGEDIT item opens with firstgn 1.
            if(tdxAppFuncs.getInstance().IsOemMode())
            {
                if(tdxAppFuncs.getInstance().GetRootView()!=null && tdxAppFuncs.getInstance().GetRootView().GetOemListner()!=null)
                {
                    tdxCallBackMsg msg = new tdxCallBackMsg("OPENZXGFZEDIT");
                    tdxAppFuncs.getInstance().GetRootView().GetOemListner().onOemNotify(msg.GetMsgObj());
                }
            }else {
                tdxItemInfo itemInfo = mTdxAppCoreIn.FindTdxItemInfoByKey("HQZXGEDIT");
                Bundle bundle = new Bundle();
                bundle.putInt("firstgn", 1);
                mTdxAppCoreIn.GetItemInfoClickProcess().onClickZdyListItem(itemInfo, bundle);
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCreateGroupEx")) {
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupNameRaq = jsonObject.optString("Name");
                String szPlatFrom = jsonObject.optString("PlatFrom");
                String szGroupName;
                if(TextUtils.equals(szPlatFrom,"1"))        //理财分组名称需带WDJJ.前缀
                {
                    szGroupName = szGroupNameRaq;
                    if(!szGroupName.startsWith("WDJJ."))
                    {
                        szGroupName = "WDJJ."+szGroupName;
                    }
                }
                else
                {
                    szGroupName = szGroupNameRaq;
                }
                // Reply "0" means created and also sends tdxZxgFzInfoChanged. "-2" gives code -2
                // and a login prompt. Any other reply, null included, gives -1 with the
                // duplicate-name text.
                tdxCallBackMsg msg = new tdxCallBackMsg("CreateGroup");
                msg.SetParam(szGroupName);
                msg.SetParam(szPlatFrom);
                String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                if (callback != null) {
                    if (backInfo != null && backInfo.equals("0")) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "创建分组成功.", "");
                        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxCreateZxgFz");
                    } else if (TextUtils.equals(backInfo, "-2")) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "请先登录一户通.", "");
                    } else {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "存在相同的分组名称,请重新输入.", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCreateZxgFz"))
        {
            // Differs from tdxCreateGroupEx: no WDJJ. prefix is added, and PlatFrom is appended
            // only when it is non-empty. The reply codes are handled the same way.
            try {

                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("Name");
                String szPlatFrom = jsonObject.optString("PlatFrom");

                tdxCallBackMsg msg = new tdxCallBackMsg("CreateGroup");
                msg.SetParam(szGroupName);
                if(!TextUtils.isEmpty(szPlatFrom))
                {
                    msg.SetParam(szPlatFrom);
                }
                // When the jj tab is selected and no PlatFrom was given, "1" is appended, so the
                // group is created on that platform.
                if(tdxAppFuncs.getInstance().isSelectJjTab() && TextUtils.isEmpty(szPlatFrom))//当前在理财页签时按理财分组创建
                {
                    msg.SetParam("1");
                }
                String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                if (callback != null) {
                    if (backInfo != null && backInfo.equals("0")) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "创建分组成功.", "");
                        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxCreateZxgFz");
                    } else if (TextUtils.equals(backInfo, "-2")) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "请先登录一户通.", "");
                    } else {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "存在相同的分组名称,请重新输入.", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }else if(tdxFuncName.equals("tdxDeleteZxgFz"))//删除分组 传参 {GroupName:[分组名称]}
        {
            // Expects {"GroupName":[...]}. A missing array counts as length 0, and the branch
            // still replies success and sends tdxZxgFzInfoChanged. Empty names are skipped. The
            // DelGroup replies are ignored, so success is reported once parsing succeeds.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                JSONArray array  = jsonObject.optJSONArray("GroupName");
                int length  = 0;
                if(array != null)
                {
                    length = array.length();
                }
                for(int i = 0 ; i<length;i++)
                {
                    String szGroupName =  array.getString(i);
                    if(TextUtils.isEmpty(szGroupName)){
                        continue;
                    }
                    // When the group being deleted is the current one, views are first told to
                    // switch to ZXG_ALL / 全部, and only then is DelGroup sent for it.
                    if(tdxProcessHq.GROUP_INFO.mszGroupID.contentEquals(szGroupName)) //如果删除的是当前的组 需要刷新界面
                    {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("GroupName", "ZXG_ALL");
                        jsonObject1.put("Name", "全部");
                        mTdxAppCoreIn.SendSubscribeNotification("tdxSetZxgFz", jsonObject1.toString());
                    }
                    tdxCallBackMsg msg = new tdxCallBackMsg("DelGroup");
                    msg.SetParam(szGroupName);
                    String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                }
                if (callback != null) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "删除分组成功.", "");
                }
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxDeleteZxgFz");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxRenameZxgFz"))  //重命名分组名称
        {
            // Renames the group named "Name" to "NewName". Only a root view reply of "0" counts as
            // success, which also sends tdxZxgFzInfoChanged; anything else replies -1 "重命名失败".
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("Name");
                String szGroupNewName = jsonObject.optString("NewName");

                tdxCallBackMsg msg = new tdxCallBackMsg("RenameZxgGroupName");
                msg.SetParam(szGroupName);
                msg.SetParam(szGroupNewName);
                String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                if (backInfo != null && backInfo.equals("0")) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "重命名成功.", "");
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxRenameZxgFz");
                } else {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "重命名失败", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxSetAllZxgFzInfo")) //覆盖所有分组信息 传参 {GroupInfo:[{GroupName:字符串},{}]}
        {
            // Each GroupInfo entry is mapped through GetZxgRealFileGroupID, and entries that map
            // to "zxg" are dropped. The list sent to SetAllGroup therefore never includes the
            // default group, even when the caller sends it.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                JSONArray jsonArray  = jsonObject.optJSONArray("GroupInfo");
                JSONArray sendGroupInfo = new JSONArray();
                for(int i =0 ; i<jsonArray.length();i++) {
                    JSONObject jjson = jsonArray.getJSONObject(i);
                    String szGoupID = jjson.optString("GroupName");
                    // Only the comparison uses the mapped ID; the entry added to sendGroupInfo is
                    // the original object, with its original GroupName.
                    szGoupID = tdxProcessHq.GetZxgRealFileGroupID(szGoupID);
                    if(TextUtils.equals(szGoupID,"zxg")==false)
                    {
                        sendGroupInfo.put(jjson);
                    }
                }
                tdxCallBackMsg msg = new tdxCallBackMsg("SetAllGroup");
                msg.SetParam(sendGroupInfo.toString());
                String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                if (backInfo != null && backInfo.equals("0")) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置分组信息成功.", "");
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
                } else {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "设置分组信息失败", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxSetAllZxgInfo")) //传参为分组名称，分组xgInfo字符串
        {
            // Names starting with ZXGDYNAMEIC_ count as dynamic groups. The ZxgInfo string is
            // either written whole with SetAllZXG or, when it is exactly "[]", treated as a clear
            // request.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("GroupName");
                String szXgInfo = jsonObject.optString("ZxgInfo");
                boolean IsDTFZ = false;
                if(!TextUtils.isEmpty(szGroupName)&&szGroupName.startsWith("ZXGDYNAMEIC_"))
                {
                    IsDTFZ = true;
                }
                // "[]" clears the group with flag 1, except when the add-new type is on and the
                // group is dynamic. A non-dynamic group is cleared, a dynamic group in the old
                // mode is cleared, and a dynamic group in add-new mode keeps its stocks.
                if(TextUtils.equals(szXgInfo,"[]")) //如果新版本允许动态板块新增 则刷新不允许清空数据
                {
                    if(TdxDynamicFzUtil.getSingleInstance().isAddNewType()==false||IsDTFZ==false)
                    {
                        tdxCallBackMsg msg = new tdxCallBackMsg("ClearZxgInGroup");
                        msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(szGroupName));
                        msg.SetParam(1);
                        String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                    }
                }
                else {
                    tdxCallBackMsg msg = new tdxCallBackMsg("SetAllZXG");
                    msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(szGroupName));
                    msg.SetParam(szXgInfo);
                    String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                    // After a dynamic group is written, the dynamic util's stock list is updated
                    // too, but only when that group is the current dynamic one.
                    if(IsDTFZ == true)
                    {
                        if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ())
                        {
                            TdxDynamicFzUtil.getSingleInstance().updateStockList(szXgInfo);
                        }
                    }
                }
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "RESULT");
                if(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")!=null) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZXGChanged", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCloseDialog")) //关闭h5的弹窗
        {
            // Broadcasts tdxCloseDialog with funcParam, then closes the Jycc bar dialog and the
            // QiHuo bottom dialog, in that order.
            mTdxAppCoreIn.SendSubscribeNotification("tdxCloseDialog", funcParam);

            TdxJyccBarUtil.getInstance().closeDialog();

            TdxQiHuoBottomView.getInstance().closeDialog();

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCopyZxgToOtherGroup")) //复制自选股到其它分组
        {
            // Only forwards funcParam; note that the notification name ends in "Groups" while the
            // web call name does not.
            mTdxAppCoreIn.SendSubscribeNotification("tdxCopyZxgToOtherGroups", funcParam);
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCheckStkInZxgGroup")) //校验个股是否在自选分组内
        {
            // Code and Setcode are required, read with getString and getInt. A missing key gives
            // -1 "解析错误". An empty GroupName or ZXG_ALL is turned into "" before the lookup. The
            // reply is code 0 with "1" or "0".
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szZqCode = jsonObject.getString("Code");
                int nSetCode = jsonObject.getInt("Setcode");
                String szGroupName = jsonObject.optString("GroupName");

                // WDJJ.KF and WDJJ.HB cover for each other: a miss in one is checked again in the
                // other, so a stock held only in WDJJ.HB still answers "1" for WDJJ.KF.
                String tempGroupName = szGroupName == null || szGroupName.equals("ZXG_ALL") ? "" : szGroupName;
                boolean isInGroup = tdxAppFuncs.getInstance().IsInZxgGroup(tempGroupName, szZqCode, nSetCode);
                //WDJJ.KF与WDJJ.HB互相补查
                if (!isInGroup  && TextUtils.equals(tempGroupName,"WDJJ.KF")){
                    isInGroup = tdxAppFuncs.getInstance().IsInZxgGroup("WDJJ.HB", szZqCode, nSetCode);
                }
                if (!isInGroup  && TextUtils.equals(tempGroupName,"WDJJ.HB")){
                    isInGroup = tdxAppFuncs.getInstance().IsInZxgGroup("WDJJ.KF", szZqCode, nSetCode);
                }
                if (isInGroup) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
                } else {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"解析错误","");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetInGroup")) //获取代码在哪些理财分组内
        {
            // Code, Setcode and PlatFrom are all required strings. An empty PlatFrom replies -1
            // with empty data. Otherwise GetAllGroup lists that platform's groups, and the reply
            // is a JSON array of the WDJJ. group names that hold the stock, for example
            // ["WDJJ.KF"].
            try{
                JSONObject jsonObject = new JSONObject(funcParam);
                String code = jsonObject.getString("Code");
                String setcode = jsonObject.getString("Setcode");
                String platfrom = jsonObject.getString("PlatFrom"); //0自选股  1理财之家

                tdxCallBackMsg msg = new tdxCallBackMsg("GetAllGroup");
                if(TextUtils.isEmpty(platfrom))
                {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "", "");
                }else{
                    msg.SetParam(platfrom);
                    String InStkInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

                    try {
                        // An empty reply is read as "[]", so a platform without groups answers an
                        // empty array. Group names without the WDJJ. prefix are never checked.
                        JSONArray jsonArray = new JSONArray(InStkInfo.isEmpty() ? "[]" : InStkInfo);
                        JSONArray sendArray = new JSONArray();
                        for(int i = 0 ; i < jsonArray.length(); i++){
                            JSONObject json = jsonArray.optJSONObject(i);
                            String groupName = json.optString("GroupName");
                            if(groupName.startsWith("WDJJ."))
                            {
                                boolean inZxg = tdxZxjjUtil.getInstance().isInZxgJjGroup(groupName,code,setcode);
                                if(inZxg)
                                {
                                    sendArray.put(groupName);
                                }
                            }
                        }
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, sendArray.toString(), "");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxDelStkFromZxgGroup")) //删除个股从某个自选股分组中
        {
            // Both flags are set before the delete, so that the next dynamic tdxGetZxgFzStockInfo
            // call reloads the saved group. If that reload comes back empty, it pushes the empty
            // list into the dynamic util instead of refilling from cache.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szZqCode = jsonObject.getString("Code");
                int nSetCode = jsonObject.getInt("Setcode");
                String szGroupName = jsonObject.optString("GroupName");
                String tempGroupName = szGroupName == null || szGroupName.equals("ZXG_ALL") ? "" : szGroupName;

                refreshDynamicFlag = true;
                deleteDynamicFlag = true;
                tdxProcessHq.getInstance().DelFromZxgGroup(tempGroupName, szZqCode, nSetCode);
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "操作成功", "");
                if(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")!=null) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZXGChanged", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析错误", "");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxDeleteZXG")) //删除个股从某个自选股分组中
        {
            try {
                // Same deletion as tdxDelStkFromZxgGroup, but it reads the ZQCODE and ZQSETCODE
                // keys, leaves the dynamic flags alone and does not send tdxZXGChanged.
                JSONObject jsonObject = new JSONObject(funcParam);
                String szZqCode = jsonObject.getString("ZQCODE");
                int nSetCode = jsonObject.getInt("ZQSETCODE");
                String szGroupName = jsonObject.optString("GroupName");
                String tempGroupName = szGroupName == null || szGroupName.equals("ZXG_ALL") ? "" : szGroupName;

                tdxProcessHq.getInstance().DelFromZxgGroup(tempGroupName, szZqCode, nSetCode);
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "操作成功", "");
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析错误", "");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetZxgFzStockInfo"))
        {
            // An empty GroupName becomes ZXG_ALL. With Dynamic "1", the list comes from the saved
            // dynamic group or the dynamic cache, as decided by the flags. Otherwise it comes from
            // the zxg group itself. A null result replies code 0 with empty data.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("GroupName");
                String szDynamicSavedGroupName = jsonObject.optString("DynamicSavedGroupName");
                Boolean IsDynamic = TextUtils.equals(jsonObject.optString("Dynamic"),"1");
                if(TextUtils.isEmpty(szGroupName))
                {
                    szGroupName = "ZXG_ALL";
                }
                JSONArray jsonArray = null;
                if(IsDynamic == true)
                {
                    String szAllStkInfo = "";
                    // Reload path. It needs a DynamicSavedGroupName and a refresh flag set by
                    // tdxRefreshDynamic or tdxDelStkFromZxgGroup. The stocks are read back from
                    // the saved group.
                    if(!TextUtils.isEmpty(szDynamicSavedGroupName) && refreshDynamicFlag == true)
                    {
                        tdxCallBackMsg msg = new tdxCallBackMsg("GetAllZXG");
                        msg.SetParam(szDynamicSavedGroupName);
                        szAllStkInfo =  tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                        // An empty saved group after a delete leaves the list empty and pushes it
                        // to the util. After a refresh without a delete, the cached stock info is
                        // used instead. deleteDynamicFlag is then cleared, so only one read sees
                        // the delete.
                        if(TextUtils.isEmpty(szAllStkInfo))
                        {
                            if(deleteDynamicFlag == true)
                            {
                                TdxDynamicFzUtil.getSingleInstance().updateStockList(szAllStkInfo);
                            }
                            else
                            {
                                TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(TdxDynamicFzUtil.getSingleInstance().genFzidByName(szGroupName));
                                szAllStkInfo = dynamicFzInfo != null ? dynamicFzInfo.getStkInfo() : "";
                            }

                            deleteDynamicFlag = false;
                        }
                        // Whatever list was chosen is written back to the saved group with
                        // AddZxgArr and to the util. Clearing refreshDynamicFlag makes later reads
                        // use the cache until the next refresh or delete.
                        tdxCallBackMsg msg1 = new tdxCallBackMsg("AddZxgArr");
                        msg1.SetParam(szDynamicSavedGroupName);
                        msg1.SetParam(szAllStkInfo);
                        String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg1.GetMsgString());
                        TdxDynamicFzUtil.getSingleInstance().updateStockList(szAllStkInfo);
                        refreshDynamicFlag = false;
                    }
                    else {
                        // Cache path. The dynamic group ID is derived from the group name, and its
                        // stored StkInfo is used, or "" when no info exists.
                        TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(TdxDynamicFzUtil.getSingleInstance().genFzidByName(szGroupName));
                        szAllStkInfo = dynamicFzInfo != null ? dynamicFzInfo.getStkInfo() : "";

                    }
                    jsonArray = !TextUtils.isEmpty(szAllStkInfo) ? new JSONArray(szAllStkInfo) : null;
                }
                else {
                    // For the JY_WDCC group the stored list is emptied before it is read, except
                    // when the current ID is 57, so those reads normally return an empty list.
                    if(TextUtils.equals(szGroupName,"JY_WDCC")) //持仓分组先置空
                    {
                        if(tdxAppFuncs.getInstance().GetCurQsID()!=57)
                        {
                            tdxCallBackMsg msg = new tdxCallBackMsg("SetAllZXG");
                            msg.SetParam("JY_WDCC");
                            msg.SetParam("[]");
                            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                        }
                    }
                    jsonArray = tdxProcessHq.getInstance().GetAllZxgByGroupId(szGroupName);
                }

                if(jsonArray!=null) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "");
                }else {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetZxgFzNum")) //获取自选股分组里相应的个数
        {
            // Replies with the item count as text. An empty GroupName counts ZXG_ALL, and the name
            // is mapped through GetZxgRealFileGroupID before counting. Bad JSON replies -1
            // "参数解析错误".
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("GroupName");
                szGroupName = !TextUtils.isEmpty(szGroupName) ? szGroupName : "ZXG_ALL";
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, ( tdxAppFuncs.getInstance().GetZxgGroupItemNum(tdxProcessHq.GetZxgRealFileGroupID(szGroupName)))+"", "");
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数解析错误", "");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetCurZxgFzInfo")) //获取当前自选股分组的相关信息 GroupName为分组ID
        {
            // Name comes from GetCurZxgGroupName. GetCurZxgGroupInfo is called and its result
            // dropped before the static GroupInfo.mszGroupID is read as GroupName, so keep the
            // call ahead of that read.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name",tdxProcessHq.getInstance().GetCurZxgGroupName());
                tdxProcessHq.getInstance().GetCurZxgGroupInfo();
                jsonObject.put("GroupName",tdxProcessHq.GroupInfo.mszGroupID);
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,jsonObject.toString(),"");
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"tian","");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCleanJYCC")) //清空自选股分组中的 持仓自选
        {
            {
                // Writes an empty list to JY_WDCC without checking the reply, then reports code 0
                // when a callback exists.
                tdxCallBackMsg msg = new tdxCallBackMsg("SetAllZXG");
                msg.SetParam("JY_WDCC");
                msg.SetParam("[]");
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
            }
            if(callback != null)
            {
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"删除持仓自选股","");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxCleanZxgInfo")) //清空自选股信息
        {
            //删除用户目录下的blk和相关cfg
            String szPath = tdxAppFuncs.getInstance().GetUserDataPath() +"user/user_guest/";
            // Deletes only top-level files in user/user_guest/ under the user data path: every
            // .blk file except zxg.blk and JY_WDCC.blk, plus blocknew.cfg, with names matched
            // without regard to case. Subdirectories are not touched, and a missing folder makes
            // listFiles return null, so nothing is deleted.
            File file = new File(szPath);
            File[] array = file.listFiles();
            if(array!=null)
            {
                for(int i = 0 ; i<array.length; i++)
                {
                    if(array[i].isDirectory() == false)
                    {
                        String szName = array[i].getName();
                        if(!TextUtils.isEmpty(szName))
                        {
                            if(szName.endsWith(".blk"))
                            {
                                if(szName.equalsIgnoreCase("zxg.blk") ||szName.equalsIgnoreCase("JY_WDCC.blk"))
                                {
                                    continue;
                                }
                                tdxStaticFuns.DeleteFile(szPath+szName);
                            }
                            else if(szName.equalsIgnoreCase("blocknew.cfg"))
                            {
                                tdxStaticFuns.DeleteFile(szPath+szName);
                            }
                        }
                    }
                }

            }

            // After the files are deleted, the root view gets notify 8249. JY_WDCC is emptied, the
            // current group is cleared with flag 0, views are switched to ZXG_ALL / 全部, and a
            // callback reply is sent.
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8249, null);

            //同时清空持仓自选
            tdxCallBackMsg msg = new tdxCallBackMsg("SetAllZXG");
            msg.SetParam("JY_WDCC");
            msg.SetParam("[]");
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

            tdxCallBackMsg msg1 = new tdxCallBackMsg("ClearZxgInGroup");
            msg1.SetParam(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()));
            msg1.SetParam(0);
            String backInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg1.GetMsgString());
            JSONObject jsonObject1 = new JSONObject();

            try {
                jsonObject1.put("GroupName", "ZXG_ALL");
                jsonObject1.put("Name", "全部");
                mTdxAppCoreIn.SendSubscribeNotification("tdxSetZxgFz", jsonObject1.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(callback != null)
            {
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"删除自选股信息","");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxMpTickData"))
        {
            // Startxh defaults to 0 and Wantnum to 10. setcode and code are required, and a
            // setcode of -1 means missing, which replies -1 "参数异常". Wantnum is narrowed to short,
            // so 40000 becomes -25536, and setcode is narrowed the same way.
            try {
                //参数解析
                JSONObject jsonObject =new JSONObject(funcParam);
                int Startxh = jsonObject.optInt("Startxh", 0);
                int Wantnum = jsonObject.optInt("Wantnum", 10);
                int nSetCode = jsonObject.optInt("setcode", -1);
                String  szcode = jsonObject.optString("code", "");

                if(nSetCode == -1 || TextUtils.isEmpty(szcode)){
                    if(callback != null)
                    {
                        callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"参数异常","");
                    }
                    return "#ProcessED#";
                }


              // The helper is final so that the reply callback can decode with the same instance
              // that built the request bytes.
              final tdxMpTickUtil theMptickUtil = new tdxMpTickUtil();
              tdxMpTickUtil.tdxMptickReq mptickreq = theMptickUtil.getTdxMpTickReq((short) nSetCode, szcode, 0, Startxh, (short) Wantnum, (char) 0);
              byte[] array = theMptickUtil.GetMpTickReqByte(mptickreq);

                // The request ID and setcode are taken from the built request and sent with tag
                // "111". The reply bytes are decoded and forwarded as the decoded object's
                // toString with code 0, and errors forward errorInfo with -1. The send result is
                // not checked.
                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqData(mptickreq.getReq(), mptickreq.getSetcode(), array, "111", new ITdxArrayByteCallBack() {
                        @Override
                        public void onCallBack(Object sender, byte[] data) {
                                tdxMpTickUtil.tdxMpTickAns nMpTickAns = theMptickUtil.getMpTickAnsFromByte(data);
                                tdxLogOut.e("XXF", nMpTickAns.toString());
                                if(callback != null)
                                 callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0, nMpTickAns.toString(),"");
                        }

                    @Override
                    public void exception(int errorCode, String errorInfo) {
                            tdxLogOut.e("XXF", String.format("%d %s", errorCode, errorInfo));
                            if(callback != null)
                                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,errorInfo,"");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                if(callback != null)
                {
                    callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"参数解析异常","");
                }
            }

            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxOpenSearchDialog")){ //打开搜索页面
            // The Flutter search opens only when the FlutterSearch item exists and FLUTTERSEARCH
            // is 1. funcParam is passed as the run parameter in a single-stack page, and mContext
            // is cast to Activity to recolour the drawer layout.
            tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
            boolean showFlutterSearch = tdxAppFuncs.getInstance().GetQsCfgIntFrame("FLUTTERSEARCH",0) == 1;
            if(itemInfo != null &&  showFlutterSearch){
                TdxFunctionUtil.setStatusBarState(mContext, 0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("tdxSingleInStack",true);
                bundle.putInt("__tdxOtherAcivity__",1);
                bundle.putString("tdxFlutterRunParam", funcParam);
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo,bundle);
                StatusBarUtil.setColorForDrawerLayout((Activity)mContext, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);

            }else
            {
                // Otherwise the openpyxgdialog action is requested with an empty parameter, which
                // in tdxSetModuleActions selects the FlutterSearch-or-dialog path.
                tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog","",this);
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxGetJyccSessionInfo"))
        {
            // Replies with the Jycc session info string from TdxJyccUtil, code 0.
            String JyccInfo = TdxJyccUtil.getInstance().tdxGetJyccSessionInfo();
            tdxLogOut.i("tdx","zhangsan tdxGetJyccSessionInfo");
            if(callback != null){
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,JyccInfo,"");
            }
            return "#ProcessED#";
        }
        else if(tdxFuncName.equals("tdxSetJyccSession"))
        {
            tdxLogOut.i("tdx","zhangsan tdxSetJyccSession");
            // Sets the current session first, then refreshes when "refresh" is true, and then
            // loads that session's cached stock info. The bar dialog is closed only when no
            // HQ_FLUTTER_ZXG item exists. Bad JSON returns "#NoProcess#" without a reply.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String sessionID = jsonObject.optString("curSessionID");
                boolean isRefresh = jsonObject.optBoolean("refresh");
                TdxJyccUtil.getInstance().setCurJyccSession(sessionID);
                if(isRefresh)
                {
                    TdxJyccUtil.getInstance().refreshJyccInfo(mContext);
                }
                TdxJyccUtil.getInstance().getCacheStkInfoBySession(mContext,sessionID);
                //flutter自选页时不处理底部弹窗
                if(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")== null)
                {
                    TdxJyccBarUtil.getInstance().closeDialog();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return "#NoProcess#";
            }

            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "");
            }
            return "#ProcessED#";

        }
        else if (TextUtils.equals("tdxGetUseCoin", tdxFuncName)) {
            // Replies {"UseCoin":...} with the value read through RichCoinDialogUtil for mContext.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UseCoin", RichCoinDialogUtil.getInstance().getUseCoin(mContext));

                if (callback != null) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "");
                }
                return "#ProcessED#";
            } catch (JSONException ex) {
                ex.printStackTrace();
                return "#NoProcess#";
            }
        } else if (TextUtils.equals("tdxSetUseCoin", tdxFuncName)) {
            // Stores the UseCoin string from the JSON. This branch sends no callback reply.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String UseCoin = jsonObject.optString("UseCoin");
                RichCoinDialogUtil.getInstance().setUseCoin(mContext, UseCoin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("tdxOpenDialogAddCfbnum", tdxFuncName)) {
            // funcParam is parsed by fastjson as a list of RichCoinDialogInfo. Only the first item
            // is used, and its buttons list needs at least three entries: the fun strings of
            // buttons 0, 1 and 2 become the callback IDs for sure1, sure2 and cancel.
            List<RichCoinDialogInfo> dialogInfoList = JSON.parseArray(funcParam, RichCoinDialogInfo.class);
            RichCoinDialogInfo dialogInfo = dialogInfoList.get(0);
            List<RichCoinDialogInfo.DialogButton> buttons = dialogInfo.getButtons();
            String funSure1 = buttons.get(0).getFun();
            String funSure2 = buttons.get(1).getFun();
            String funCancel = buttons.get(2).getFun();
            // Each choice replies with page ID "Callback", an empty function name and that
            // button's fun string as the callback ID, so the page receives it as a call to that
            // function.
            RichCoinDialogUtil.DialogSelectCallback selectCallback = new RichCoinDialogUtil.DialogSelectCallback() {
                @Override
                public void onSure1() {
                    if (callback != null) {
                        callback.onCallBackListener("Callback", "", funSure1, 0, "", "");
                    }
                }

                @Override
                public void onSure2() {
                    if (callback != null) {
                        callback.onCallBackListener("Callback", "", funSure2, 0, "", "");
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCallBackListener("Callback", "", funCancel, 0, "", "");
                    }
                }
            };
            RichCoinDialogUtil.getInstance().showStockCeiling(mContext, true, dialogInfo, selectCallback);
        } else if (TextUtils.equals("tdxCreateDtFz", tdxFuncName)) {
            // Creates the dynamic group with both flags false and always reports "创建分组完成".
            TdxDynamicFzUtil.getSingleInstance().createDtFz(funcParam, false, false);
            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "创建分组完成", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxSetDtFz", tdxFuncName)) {
            // Skipped with "#NoProcess#" when HQ_FLUTTER_ZXG is configured. Otherwise createDtFz
            // runs with the first flag true and replies "切换分组完成".
            if(tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG")!=null) {
                return "#NoProcess#";
            }

            TdxDynamicFzUtil.getSingleInstance().createDtFz(funcParam, true, false);
            //stockInfo 选股完成提示
            try {
                // Only when xgtime is present is the length of the StkInfo array sent as
                // TdxDTFZWendaFinish. Missing or non-array StkInfo throws, and the exception is
                // printed without a notice.
                JSONObject jsonObject = new JSONObject(funcParam);
                String szXgTime = jsonObject.optString("xgtime");
                if (!TextUtils.isEmpty(szXgTime)) { //动态板块切换分组 提示选股后通知
                    String StkList = jsonObject.optString("StkInfo");
                    JSONArray jsonArray = new JSONArray(StkList);
                    int nCount = jsonArray.length();
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaFinish", String.valueOf(nCount));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "切换分组完成", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxDeleteDtFz", tdxFuncName)) {
            // The reply code is the value returned by deleteDTFZ, while the text is always
            // "删除分组完成".
            int deleteRet = TdxDynamicFzUtil.getSingleInstance().deleteDTFZ(funcParam);
            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, deleteRet, "删除分组完成", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxRenameDtFz", tdxFuncName)) {
            //参数 {"oldName":"","curName":""}
            try {
                // Expects {"oldName":...,"curName":...}. With NEWZXGDYNAMIC 1 and a new name
                // without the ZXGDYNAMEIC_ prefix, the group info is set from the new name's
                // derived ID, and the zxg group is renamed from getMd5ZxgName(old) to
                // getMd5ZxgName(new).
                JSONObject jsonObject = new JSONObject(funcParam);
                String szOldName = jsonObject.optString("oldName");
                String szCurName = jsonObject.optString("curName");

                //新版动态分组同时重命名对应的自选分组
                if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEWZXGDYNAMIC",0)==1)
                {
                    if(szCurName.startsWith("ZXGDYNAMEIC_")==false)
                    {
                         tdxProcessHq.getInstance().SetGroupInfo(szCurName,TdxDynamicFzUtil.getSingleInstance().genFzidByName(szCurName));

                        String szMd5OldName = TdxDynamicFzUtil.getSingleInstance().getMd5ZxgName(szOldName);
                        String szMd5CurName = TdxDynamicFzUtil.getSingleInstance().getMd5ZxgName(szCurName);

                        tdxCallBackMsg msg = new tdxCallBackMsg("RenameZxgGroupName");
                        msg.SetParam(szMd5OldName);
                        msg.SetParam(szMd5CurName);
                        tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

                    }
                }

                // tdxZxgFzInfoChanged is sent whether or not the rename succeeded; only the reply
                // code, 0 or -1, reflects the outcome.
                boolean bSuccess = TdxDynamicFzUtil.getSingleInstance().renameDynamicInfoName(szOldName, szCurName);

                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxRenameDtFz");

                if (callback != null) {
                    if (bSuccess) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "");
                    } else {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxDtfzXgError", tdxFuncName)) {
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaFinish", funcParam);
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxGetDynamicGroupLimitNum", tdxFuncName)) {
            // Limit is 80 when the account info reports an L2 right and 20 otherwise, including
            // when the message service or its account info is missing.
            boolean hasL2 = false;
            if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                hasL2 = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().hasL2Right();
            }
            if (callback != null) {
                int l2Coin = 80;
                int levelCoin = 20;
                int maxCfbCount = hasL2 ? l2Coin : levelCoin;
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, String.valueOf(maxCfbCount), "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxSetDynamicGroupNum", tdxFuncName)) {
            try {
                // Stores the remaining count as limit minus num. With L2 and num "30" it stores
                // 50; without L2 and num "5" it stores 15. num must be a decimal integer string
                // for Integer.valueOf. No callback reply is sent.
                JSONObject jsonObject = new JSONObject(funcParam);
                Integer num = Integer.valueOf(jsonObject.optString("num"));
                boolean hasL2 = false;
                if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                    hasL2 = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().hasL2Right();
                }
                int l2Coin = 80;
                int levelCoin = 20;
                int maxCfbCount = hasL2 ? l2Coin : levelCoin;
                RichCoinDialogUtil.getInstance().setTotalRefreshCount(ctx, maxCfbCount - num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("tdxGetDynamicGroupNum", tdxFuncName)) {
            // Replies limit minus the stored count, which undoes tdxSetDynamicGroupNum: with L2,
            // storing 50 gives back 80 - 50 = 30.
            boolean hasL2 = false;
            if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                hasL2 = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().hasL2Right();
            }
            int l2Coin = 80;
            int levelCoin = 20;
            int maxCfbCount = hasL2 ? l2Coin : levelCoin;
            int totalWendaNum = RichCoinDialogUtil.getInstance().getTotalRefreshCount(ctx);

            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, String.valueOf(maxCfbCount - totalWendaNum), "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxSetTabSelectTouchAction", tdxFuncName)) {
            // Writes one preference per entry in the private TabSelectTouchAction file, keyed by
            // Title with Action as the value. A repeated Title keeps the later action. apply runs
            // only after the whole loop, so a JSON error midway saves nothing.
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("TabSelectTouchAction", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();

            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szTabTouchActions = jsonObject.optString("TabTouchActions");
                JSONArray jsonArray = new JSONArray(szTabTouchActions);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tabTouchAction = new JSONObject(jsonArray.get(i).toString());
                    edit.putString(tabTouchAction.optString("Title"), tabTouchAction.optString("Action"));
                }
                edit.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals("tdxGetTabSelectTouchAction", tdxFuncName)) {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("TabSelectTouchAction", 0);

            //[{"ItemID":"", "Title":"","Action":"","InitAction":""}]
            int btnCount = tdxFrameCfgV3.getInstance().GetFrameBtnNum();
            JSONArray jsonArray = new JSONArray();
            // One entry per frame button except the one titled "交易". Action is the saved
            // preference for that title, or "". InitAction is the SelectTouch run parameter, or
            // "None" when it is empty.
            for (int i = 0; i < btnCount; i++) {
                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(i);
                if ("交易".equals(itemInfo.mstrTitle)) {
                    continue;
                }
                String szAction = itemInfo.getRunParamValue("SelectTouch");//初始设置

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ItemID", itemInfo.mstrID);
                    jsonObject.put("Title", itemInfo.mstrTitle);
                    jsonObject.put("Action", sharedPreferences.getString(itemInfo.mstrTitle, ""));
                    if (TextUtils.isEmpty(szAction)) {
                        szAction = "None";
                    }
                    jsonObject.put("InitAction", szAction);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (callback != null) {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "");
            }
            return "#ProcessED#";

        } else if (TextUtils.equals(tdxFuncName, "tdxOpenXGSet")) {
            // Opens the item registered under USERSET.ZXG.XGSZ, which init maps to the
            // ZXGXGSetting page, with no bundle.
            tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("USERSET.ZXG.XGSZ");
            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, null);
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetXGSetFlag")) {
            try {
                // Reads the preference named by "item" and replies with its raw value as the
                // result, code 0.
                JSONObject jsonObject = new JSONObject(funcParam);
                String szItemID = jsonObject.optString("item");
                String szFlag = new tdxSharedReferences(mContext).getStringValue(szItemID);
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, szFlag, "RESULT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetStockInfo")) {
            // No callback gives "#NoProcess#". Every "ZXG_ALL" in funcParam is replaced with "zxg"
            // before the root view is asked, so the parameter "ZXG_ALL" becomes "zxg".
            if (callback == null) {
                return "#NoProcess#";
            }
            tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetSelfStkInfoJson");
            String groupName = funcParam.replace("ZXG_ALL", "zxg");
            msg.SetParam(groupName);
            String Info = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());

            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, Info, "RESULT");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetBreedType")) {
            // List form: with "StockList", each entry gets a BreedType field in place and the
            // whole array is returned. Entries with an empty ZQCODE or without ZQSETCODE are
            // passed through unchanged.
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                JSONArray jsonArray = null;
                if (jsonObject.has("StockList")) {
                    jsonArray = jsonObject.optJSONArray("StockList");
                    int itemCount = jsonArray.length();
                    for (int i = 0; i < itemCount; i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        String ZQCODE = jsonObject1.optString("ZQCODE");
                        int ZQSETCODE = jsonObject1.optInt("ZQSETCODE", -1);
                        if (TextUtils.isEmpty(ZQCODE) || ZQSETCODE == -1) {
                            continue;
                        }
                        String szKey = tdxProcessHq.getInstance().GetBreedTypeStr("", ZQCODE, ZQSETCODE);
                        jsonObject1.put("BreedType", szKey);
                    }
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "RESULT");
                    return "#ProcessED#";
                }

                // Single form: the code is read from ZQCODE, else Code, and the setcode from
                // ZQSETCODE, else setcode, else Setcode. When either is missing, control falls to
                // the final -1 "参数错误" reply.
                String ZQCODE = "";
                int ZQSETCODE = -1;
                if (jsonObject.has("ZQCODE")) {
                    ZQCODE = jsonObject.optString("ZQCODE");
                } else if (jsonObject.has("Code")) {
                    ZQCODE = jsonObject.optString("Code");
                }

                if (jsonObject.has("ZQSETCODE")) {
                    ZQSETCODE = jsonObject.optInt("ZQSETCODE", -1);
                } else if (jsonObject.has("setcode")) {
                    ZQSETCODE = jsonObject.optInt("setcode", -1);
                } else if (jsonObject.has("Setcode")) {
                    ZQSETCODE = jsonObject.optInt("Setcode", -1);
                }
                if (!TextUtils.isEmpty(ZQCODE) && ZQSETCODE != -1) {
                    String szKey = tdxProcessHq.getInstance().GetBreedTypeStr("", ZQCODE, ZQSETCODE);
                    tdxStaticFuns.moduleWebcallCallBack(callback, tdxPageID, tdxFuncName, tdxCallBack, 0, szKey, "");
                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "RESULT");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetHyName")) {
            try {
                // Each StockList entry gets HyName from the native lookup of its BELONGHY and
                // ZQSETCODE, where a missing key reads as 0. An empty array or a parse error
                // replies -1 "参数异常".
                JSONObject jsonObject = new JSONObject(funcParam);

                JSONArray jsonArray = jsonObject.optJSONArray("StockList");
                if (jsonArray.length() != 0) {

                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        int BELONGHY = jsonObject1.optInt("BELONGHY");
                        int ZQSETCODE = jsonObject1.optInt("ZQSETCODE");
                        String BelongHYName = NativeFunc.AS_GetBelongHY(BELONGHY, ZQSETCODE);
                        jsonObject1.put("HyName", BelongHYName);
                    }
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "RESULT");

                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数异常", "RESULT");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetSubHyName")) {
            try {
                // Same shape as tdxGetHyName, but it uses MOREHY and adds a SubHyName field.
                JSONObject jsonObject = new JSONObject(funcParam);

                JSONArray jsonArray = jsonObject.optJSONArray("StockList");
                if (jsonArray.length() != 0) {
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        int ZQSETCODE = jsonObject1.optInt("ZQSETCODE");
                        int MOREHY = jsonObject1.optInt("MOREHY");
                        String MoreHYName = NativeFunc.AS_GetMoreHY(MOREHY, ZQSETCODE);
                        jsonObject1.put("SubHyName", MoreHYName);
                    }
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "RESULT");

                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数异常", "RESULT");
            return "#ProcessED#";

        } else if (TextUtils.equals(tdxFuncName, "tdxGetSymbol")) {
            // Builds the HQREQ_MPFINDSYMBOL request from the page's options, each with a default,
            // and adds FuncSearch from the FUNCSEARCH config. An empty Text replies -1 "参数为空"
            // without sending.
            JSONObject jsonParam = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szFindStr = jsonObject.optString("Text");
                if (TextUtils.isEmpty(szFindStr)) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数为空", "");
                    }
                    return "#ProcessED#";
                }
                jsonParam.put("m_szCode", szFindStr);
                jsonParam.put("m_nOffset", "0");
                jsonParam.put("m_cWantCount", jsonObject.optString("WantCount", "30"));
                jsonParam.put("m_bRestrict", jsonObject.optString("Restrict", "0"));
                jsonParam.put("m_bFindByClass", jsonObject.optString("FindByClass", "1"));

                // FindBKZS 1 forces m_bFindSHSZ to 1 whatever FindSHSZ says; otherwise FindSHSZ is
                // used, with 1 as the default. FindBKZS 1 with FindSHSZ 0 therefore still sends 1.
                int FindBKZS = jsonObject.optInt("FindBKZS", 0);

                int defaultFindSHSZ = 1;
                if (FindBKZS == 1) {
                    defaultFindSHSZ = FindBKZS;
                } else {
                    defaultFindSHSZ = jsonObject.optInt("FindSHSZ", 1);
                }
                jsonParam.put("m_bFindSHSZ", defaultFindSHSZ);

                jsonParam.put("m_bFindQH", jsonObject.optInt("FindQH", 1));
                jsonParam.put("m_bFindHK", jsonObject.optInt("FindHK", 1));
                // Page option names differ from the request fields in places: FindUS feeds
                // m_bFindMG, FindJJ m_bOnlyJJ, FindTB m_bOnlyTB and OnlyStock m_bStock.
                jsonParam.put("m_bFindMG", jsonObject.optInt("FindUS", 1));
                jsonParam.put("m_bFindALLOTHER", jsonObject.optInt("FindALLOTHER", 1));

                jsonParam.put("m_bFindBKZS", FindBKZS);

                jsonParam.put("m_bFindZHT", jsonObject.optInt("FindZHT", 0));
                jsonParam.put("m_bFindBZ", jsonObject.optInt("FindBZ", 1));
                jsonParam.put("m_bOnlyJJ", jsonObject.optInt("FindJJ", 0));
                jsonParam.put("m_bOnlyTB", jsonObject.optInt("FindTB", 0));
                jsonParam.put("m_bStock", jsonObject.optInt("OnlyStock", 0));
                jsonParam.put("m_bOnlyOther", jsonObject.optInt("OnlyOther",0));
                jsonParam.put("m_bNOGN",jsonObject.optInt("NOGN", 0));

                int FuncSearch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("FUNCSEARCH", 0);

                jsonParam.put("FuncSearch", FuncSearch);

                // A Count of 0 in the reply means success. The rows are rebuilt as objects and
                // wrapped as {"ERR_CODE":0,"KEY_DATA":[...]}, with rate fixed at 0. A nonzero
                // Count forwards data with -1, and a send result of 0 or less reports "发送数据失败".
                int Count = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("HQREQ_MPFINDSYMBOL", jsonParam.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object sender, int Count, String SrcParam, String data, String ErrorInfo) {

                        try {
                            if (Count == 0) {
                                JSONArray jsonArray = new JSONArray();
                                JSONArray result = new JSONArray(data);
                                int length = result.length();
                                for (int i = 0; i < length; i++) {

                                    // Each reply row must have at least six elements, read by
                                    // index as setcode, code, name, SPELL, ADDR and HY. A shorter
                                    // row ends in the catch, which reports code -1 with the
                                    // "组装结果集失败" text.
                                    JSONArray jsonStr = new JSONArray(result.getString(i));

                                    JSONObject json = new JSONObject();
                                    json.put("setcode", jsonStr.get(0));
                                    json.put("code", jsonStr.get(1));
                                    json.put("name", jsonStr.get(2));
                                    json.put("SPELL", jsonStr.get(3));
                                    json.put("ADDR", jsonStr.get(4));
                                    json.put("HY", jsonStr.get(5));
                                    json.put("rate", 0);
                                    jsonArray.put(json);
                                }
                                JSONObject erroData = new JSONObject();
                                erroData.put("ERR_CODE", 0);
                                erroData.put("KEY_DATA", jsonArray);
                                if (callback != null) {
                                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, erroData.toString(), null);
                                }


                            } else {
                                if (callback != null) {
                                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, data, null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "组装结果集失败", null);
                            }

                        }
                    }

                    @Override
                    public void exception(int errorCode, String errorInfo) {
                        if (callback != null) {
                            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, errorInfo, null);
                        }
                    }
                });
                if (Count <= 0) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送数据失败", null);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetSymbolWeb")) {
            // Sends the same request as tdxGetSymbol but replies with the raw row arrays, not
            // objects, flagged "RESULT" and without the ERR_CODE wrapper.
            JSONObject jsonParam = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szFindStr = jsonObject.optString("Text");
                if (TextUtils.isEmpty(szFindStr)) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数为空", "");
                    }
                    return "#ProcessED#";
                }
                jsonParam.put("m_szCode", szFindStr);
                jsonParam.put("m_nOffset", "0");
                jsonParam.put("m_cWantCount", jsonObject.optString("WantCount", "30"));
                jsonParam.put("m_bRestrict", jsonObject.optString("Restrict", "0"));
                jsonParam.put("m_bFindByClass", jsonObject.optString("FindByClass", "1"));

                int FindBKZS = jsonObject.optInt("FindBKZS", 0);

                int defaultFindSHSZ = 1;
                if (FindBKZS == 1) {
                    defaultFindSHSZ = FindBKZS;
                } else {
                    defaultFindSHSZ = jsonObject.optInt("FindSHSZ", 1);
                }
                jsonParam.put("m_bFindSHSZ", defaultFindSHSZ);

                jsonParam.put("m_bFindQH", jsonObject.optInt("FindQH", 1));
                jsonParam.put("m_bFindHK", jsonObject.optInt("FindHK", 1));
                jsonParam.put("m_bFindMG", jsonObject.optInt("FindUS", 1));
                jsonParam.put("m_bFindALLOTHER", jsonObject.optInt("FindALLOTHER", 1));

                jsonParam.put("m_bFindBKZS", FindBKZS);

                jsonParam.put("m_bFindZHT", jsonObject.optInt("FindZHT", 0));
                jsonParam.put("m_bFindBZ", jsonObject.optInt("FindBZ", 1));
                jsonParam.put("m_bOnlyJJ", jsonObject.optInt("FindJJ", 0));
                jsonParam.put("m_bOnlyTB", jsonObject.optInt("FindTB", 0));
                jsonParam.put("m_bStock", jsonObject.optInt("OnlyStock", 0));
                jsonParam.put("m_bOnlyOther", jsonObject.optInt("OnlyOther",0));
                jsonParam.put("m_bNOGN",jsonObject.optInt("NOGN", 0));

                int FuncSearch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("FUNCSEARCH", 0);

                jsonParam.put("FuncSearch", FuncSearch);

                int Count = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("HQREQ_MPFINDSYMBOL", jsonParam.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object sender, int Count, String SrcParam, String data, String ErrorInfo) {

                        try {
                            if (Count == 0) {
                                JSONArray jsonArray = new JSONArray();
                                JSONArray result = new JSONArray(data);
                                int length = result.length();
                                for (int i = 0; i < length; i++) {

                                    // Each reply element is a string that is parsed into a nested
                                    // array. A non-string element fails the cast.
                                    String jsonStr = (String) result.get(i);
                                    jsonArray.put(new JSONArray(jsonStr));

                                }

                                if (callback != null) {
                                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "RESULT");
                                }

                            } else {
                                if (callback != null) {
                                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, data, null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "组装结果集失败", null);
                            }
                        }
                    }

                    @Override
                    public void exception(int errorCode, String errorInfo) {
                        if (callback != null) {
                            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, errorInfo, null);
                        }
                    }
                });
                if (Count <= 0) {
                    if (callback != null) {
                        callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送数据失败", null);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }else if (TextUtils.equals(tdxFuncName, "tdxGetMarketDes")) {
            try {
                // ZQSETCODE defaults to 0 and ZQCODE to "". A reply is sent only when the
                // description is non-empty. Any exception is swallowed, so the page gets no reply
                // at all in that case.
                JSONObject jsonObject = new JSONObject(funcParam);
                int ZQSETCODE = jsonObject.optInt("ZQSETCODE", 0);
                String ZQCODE = jsonObject.optString("ZQCODE", "");
                String title = tdxStaticFuns.GetKeyGuyTypeStr(ZQSETCODE,ZQCODE);
                if (callback != null && !TextUtils.isEmpty(title)) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, title, null);
                }
            } catch (Exception e) {

            }
            return "#ProcessED#";
        }else if (TextUtils.equals(tdxFuncName, "onOffDeviceLanscape")) {
            // Passes funcParam on unchanged as the onOffDeviceLanscape notification.
            tdxAppFuncs.getInstance().SendSubscribeNotification("onOffDeviceLanscape", funcParam);
            return "#ProcessED#";
        } else if (tdxFuncName.equalsIgnoreCase("tdxGetZxgList")) { //参数  {GroupName:''}
            try {
                JSONObject jsonObject = new JSONObject(funcParam);
                String szGroupName = jsonObject.optString("GroupName");
                // With OEMKEY_HBZQ_VERSION 1 and current group info available, the current group
                // ID replaces the requested GroupName. An empty name then falls back to "zxg".
                if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_HBZQ_VERSION", "", null) == 1) {
                    if (tdxProcessHq.getInstance().GetCurZxgGroupInfo() != null) {
                        tdxProcessHq.getInstance().GetCurZxgGroupInfo();
                        szGroupName = tdxProcessHq.GroupInfo.mszGroupID;
                    }
                }

                szGroupName = TextUtils.isEmpty(szGroupName) ? "zxg" : szGroupName;
                JSONArray array = tdxProcessHq.getInstance().GetAllZxgByGroupId(szGroupName);
                if (array == null) {
                    array = new JSONArray();
                }
                JSONArray head = new JSONArray();
                head.put("ZQSETCODE");
                head.put("ZQCODE");
                head.put("ZQNAME");

                // The reply is a result header with columns ZQSETCODE, ZQCODE and ZQNAME, followed
                // by one row per stock: the setcode parsed to int with 0 as the fallback, the
                // code, and an empty name. The branch returns "#NoProcess#" after replying.
                JSONArray respone = tdxResultInfoUtil.getCorrectReturnInfo(0, "", array.length(),"", 0, head);
                int length = array.length();

                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONArray item = new JSONArray();
                        item.put(tdxTransfersDataTypeUtil.GetParseInt(array.getJSONArray(i).optString(0),0));
                        item.put(array.getJSONArray(i).optString(1));
                        item.put("");
                        respone.put(item);
                    }
                }

                tdxStaticFuns.moduleWebcallCallBack(callback, tdxPageID, tdxFuncName, tdxCallBack, 0, respone.toString(),"__@tdxH5RawResult");
                return "#NoProcess#";
            } catch (JSONException e) {
                e.printStackTrace();
                tdxStaticFuns.moduleWebcallCallBack(callback, tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                return "#NoProcess#";
            }
        } else if (TextUtils.equals(tdxFuncName, "tdxRefreshDynamic")) {
            // Needs dynamic group info for the current group ID; without it a toast asks the user
            // to switch groups and nothing is refreshed. With it, refreshDynamicFlag is set so
            // that the next dynamic stock read reloads the saved group.
            TdxDynamicFzUtil.DynamicFzInfo dynamicFzInfo = TdxDynamicFzUtil.getSingleInstance().getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
            if (dynamicFzInfo == null) {
                Toast.makeText(ctx, "本地缓存数据无效，请重新切换分组再试", Toast.LENGTH_SHORT).show();
                return "#ProcessED#";
            }
            refreshDynamicFlag = true;

            // The TJFS preference equal to "1" turns the add-new type on, and any other value
            // turns it off. TdxDTFZWendaRefresh then carries the group's Name, xgType and xgInfo.
            // No callback reply is sent.
            String szNew = new tdxSharedReferences(ctx).getStringValue("TJFS");
            TdxDynamicFzUtil.getSingleInstance().setAddNewType(TextUtils.equals(szNew, "1") ? true : false);
            //通知问答刷新
            try {
                JSONObject param = new JSONObject();
                param.put("Name", dynamicFzInfo.getName());
                param.put("xgType", dynamicFzInfo.getXgType());
                param.put("xgInfo", dynamicFzInfo.getXgInfo());
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaRefresh", param.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxFlutterRefreshJycc")) {
            // Refreshes Jycc info with the ctx of this call, not mContext, and sends no reply.
            TdxJyccUtil.getInstance().refreshJyccInfo(ctx);
            return "#ProcessED#";
        }else if (TextUtils.equals(tdxFuncName, "ZXG_CHICHANG_ACCOUNT_CLICK")) {
            // Shows the Jycc bar dialog on the main activity with a new empty RelativeLayout. When
            // the dialog is dismissed, tdxNotifyJyccReady is broadcast.
            Activity activity = tdxAppFuncs.getInstance().getMainActivity();
            RelativeLayout layout = new RelativeLayout(activity);
            TdxJyccBarUtil.getInstance().ShowDialog(activity,layout);
            TdxJyccBarUtil.getInstance().setDismissCallback(new TdxJyccBarUtil.DialogCallback() {
                @Override
                public void onDismiss() {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxNotifyJyccReady","");
                }
            });
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "ZXG_GROUP_CLICK")) {
            // The dialog uses the core's base activity, or the main activity when there is none.
            V2ZxgFzDialog dialog = new V2ZxgFzDialog(
                    tdxAppFuncs.getAppCoreInInstance().__getBaseActivity() == null ?  tdxAppFuncs.getInstance().getMainActivity() : tdxAppFuncs.getAppCoreInInstance().__getBaseActivity(),
                    tdxAppFuncs.getInstance().GetHandler(),
                    tdxAppFuncs.getInstance().GetCurView());
            int nW = 1000;
            // Width is fixed at 1000. Height is four fifths of the short side in a magic window
            // and of the long side otherwise; a long side of 2400 gives 1920, and a short side of
            // 1080 gives 864.
            int nH =  tdxAppFuncs.getInstance().isInMagicWindow() ? (tdxAppFuncs.getInstance().GetShortSide() * 4 / 5) : (tdxAppFuncs.getInstance().GetLongSide() * 4 / 5);
            dialog.SetDialogPos(nW, nH);
            dialog.ShowDialog(0);
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetAssistantConfig")) {
            // Reads the showNaviAssistant boolean, false by default, and replies "1" or "0".
            boolean ret = new tdxSharedReferences(mContext).getBooleanValue("showNaviAssistant",false);
            if(callback != null)
            {
                callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, ret ? "1" : "0", null);
            }

            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxSetAssistantConfig")) {
            try {
                // Only "Show" equal to "1" stores true; every other value, including a missing
                // one, stores false. The reply echoes the raw Show string.
                JSONObject jsonObject = new JSONObject(funcParam);
                String szValue = jsonObject.optString("Show","");
                new tdxSharedReferences(mContext).putValue("showNaviAssistant",TextUtils.equals(szValue,"1"));

                if(callback != null)
                {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, szValue, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }else if (TextUtils.equals(tdxFuncName, "isZxgOverLimit")) {
            try {
                // An empty funcParam or GroupID lets isZxgOverLimit fall back to the current
                // group. The answer, "1" or "0", is computed only when a callback exists.
                String szGroupID = "";
                if (!TextUtils.isEmpty(funcParam)) {
                    JSONObject jsonObject = new JSONObject(funcParam);
                    szGroupID = jsonObject.optString("GroupID");
                }

                if(callback != null)
                {
                    boolean bRet = isZxgOverLimit(szGroupID);
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, bRet ? "1" : "0", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "MsZdyClearFzZxg")) {
            //清空当前分组的自选股
            if (tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() == false) {
                if (callback != null) {
                    callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", null);
                }
                return "#ProcessED#";
            }

            // When the message service is missing or not logged in, the branch reports success
            // without clearing anything. A missing root view reports -1.
            if(tdxAppFuncs.getInstance().GetRootView() == null)
            {
                if(callback!=null)
                {
                    callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"",null);
                }
                return "#ProcessED#";
            }
            // The listener reports the asynchronous result, with 0 meaning success, and the
            // synchronous return value of clearFzZxg also reports: 1 is success and anything else
            // -1. Both go through the same callback.
            tdxAppFuncs.getInstance().GetRootView().SetTdxClearFzZxgListener(new RootView.tdxClearFzZxgListener() {
                @Override
                public void OnTdxClearFzZxgListener(int nResultID, String szInfo) {
                    //result=0成功
                    if(nResultID==0) {
                        if (callback != null) {
                            callback.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", null);
                        }
                    } else {
                        if(callback!=null)
                        {
                            callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"",null);
                        }
                    }
                }
            });
            // The group cleared is the real file ID of the static GROUP_INFO group, with an empty
            // first argument.
            if (tdxAppFuncs.getInstance().GetRootView().clearFzZxg("", tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID))==1) {
                if(callback!=null)
                {
                    callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"",null);
                }
            } else {
                if(callback!=null)
                {
                    callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"",null);
                }
            }
        } else if (TextUtils.equals(tdxFuncName, "tdxGetHqggBjjyState")) {
            // Replies the bottom switch trade flag as text, flagged as a raw result.
            if(callback != null){
                callback.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,""+tdxAppFuncs.getInstance().getBottomSwitchTradeFlag(),"__@tdxH5RawResult");
            }
            return "#ProcessED#";
        }

        return "#NoProcess#";
    }


    /**
     * The first call builds the ITdxHQIn and later calls return the cached one. Its methods
     * forward to other modules, which are looked up by name on each call.
     */
    @Override
    public Object QueryModuleInterface() {
        if(mTdxHqIn==null)
        {
            mTdxHqIn = new ITdxHQIn() {
                @Override
                public Object tdxCreateHQUnit(Context ctx, final String strType, String strContrlInfo) {
                    if (strType == null || strType.isEmpty()) {
                        return null;
                    }
                    switch (strType) {
                        case "mobileHqscZone": {
                            //模块接口从hqmodule中转到hqdgmodule
                            tdxModuleInterface hqdgModule = mTdxAppCoreIn.FindModuleInterfaceByName("tdxHqdgModule"); //find hqdg module interface
                            if (hqdgModule != null) {
                                ITdxHQDGIn iTdxHQDGIn = (ITdxHQDGIn) hqdgModule.QueryModuleInterface();
                                if (iTdxHQDGIn != null) {
                                    return iTdxHQDGIn.tdxCreateHQUnit(ctx, strType, strContrlInfo);
                                }
                            }
                            break;
                        }
                        case "MobileFXT":
                        case "tdxFstUnit":
                            //模块接口从hqmodule中转到hqggmodule
                            if (mTdxAppCoreIn != null) {
                                tdxModuleInterface hqggModule = mTdxAppCoreIn.FindModuleInterfaceByName("tdxHqggModule"); //find hqgg module interface
                                if (hqggModule != null) {
                                    ITdxHQGGIn iTdxHQGGIn = (ITdxHQGGIn) hqggModule.QueryModuleInterface();
                                    if (iTdxHQGGIn != null) {
                                        return iTdxHQGGIn.tdxCreateHQUnit(ctx, strType, strContrlInfo);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return null;
                }

                @Override
                public View CreateHqZone(Context nContext, tdxItemInfo mItemInfo, ArrayList<tdxHqContrlView> mArrayList, ITdxUIViewBase mUIViewBase, int nIndexID) {
                    //模块接口从hqmodule中转到hqdgmodule
                    View theView = null;
                    // When the hqdg module or its interface is absent, an empty LinearLayout built
                    // on mContext is returned instead, so callers always get a View.
                    tdxModuleInterface hqdgModule = mTdxAppCoreIn.FindModuleInterfaceByName("tdxHqdgModule"); //find hqdg module interface
                    if (hqdgModule != null) {
                        ITdxHQDGIn iTdxHQDGIn = (ITdxHQDGIn) hqdgModule.QueryModuleInterface();
                        if (iTdxHQDGIn != null) {
                            theView = iTdxHQDGIn.CreateHqZone(nContext, mItemInfo, mArrayList, mUIViewBase, nIndexID);
                            return theView;
                        }
                    }
                    theView = new LinearLayout(mContext);
                    return theView;
                }

                @Override
                public tdxHqContrlView CreateHqXXPKForJyWt(Context nContext, String[] stkList, String[] stkListSx, long xxpkBk, ITdxHQIn.OnPkClickListener onPkClickListener, ITdxHQIn.OnRefreshXxpkListener onRefreshXxpkListener) {
                    //模块接口从hqmodule中转到hqggmodule
                    tdxModuleInterface hqggModule = mTdxAppCoreIn.FindModuleInterfaceByName("tdxHqggModule"); //find hqgg module interface
                    // Forwards the XXPK panel request to tdxHqggModule; it returns null when that
                    // module or its interface is not found.
                    if (hqggModule != null) {
                        ITdxHQGGIn iTdxHQGGIn = (ITdxHQGGIn) hqggModule.QueryModuleInterface();
                        if (iTdxHQGGIn != null) {
                            return iTdxHQGGIn.CreateHqXXPKForJyWt(nContext, stkList, stkListSx, xxpkBk, onPkClickListener, onRefreshXxpkListener);
                        }
                    }
                    return null;
                }

                @Override
                public int onPyxgActivityResult(int requestCode, int resultCode, Intent data) {
                    // Forwards to the last search dialog, even after it was dismissed, and returns
                    // 1 when no dialog was ever opened.
                    if(mtheSearchGgDialogV2!=null)
                    {
                        return mtheSearchGgDialogV2.onActivityResult(requestCode,resultCode,data);
                    }
                    return 1;
                }

            };
        }
        return mTdxHqIn;
    }

    /**
     * Shared with tdxDelStkFromZxgGroup and tdxRefreshDynamic, which set these flags, and with
     * tdxGetZxgFzStockInfo, which reads and clears them. refreshDynamicFlag is cleared after one
     * reload; deleteDynamicFlag is cleared only when that reload finds the saved group empty.
     */
    boolean refreshDynamicFlag = false; //刷新的时候 通知读取服务器的数据缓存
    boolean deleteDynamicFlag = false; //是不是为了删除才更新的动态板块


    /**
     * Empty body, so the static tdxZsZxgExInfo, the control ID counter and the cached interfaces
     * all stay as they are after exit.
     */
    @Override
    public void tdxModuleExit(Context ctx) {

    }

    public boolean isZxgOverLimit(String groupId) {
        // An empty ID uses the current GroupInfo group. The count is taken on the real file group
        // ID and compared with >=, so with the default cap of 800 a group of 799 items is under
        // the limit and one of 800 is over it.
        if (TextUtils.isEmpty(groupId)) {
            groupId = tdxProcessHq.GroupInfo.mszGroupID;
        }
        return tdxAppFuncs.getInstance().GetZxgGroupItemNum(tdxProcessHq.GetZxgRealFileGroupID(groupId)) >= szMaxBlockItemNum;
    }

    //成功安装 1  失败0
    public  int AddShareZb(String strZBCallBackInfoStrPage,int storageType){
        // Returns 0 when the hq side gives null. When its JSON has a non-zero "result", a success
        // toast is shown and 1 is returned. A result of 0 shows "msg" in a failure toast, and a
        // parse failure shows a plain failure toast; both return 0.
        int checkID = 0;
        String szResult = tdxProcessHq.getInstance().AddShareZb(strZBCallBackInfoStrPage,storageType);
        if (szResult != null){
            try {
                tdxJSONObject jsonObject = new tdxJSONObject(szResult);
                int result = jsonObject.optInt("result");
                if (result != 0){
                    checkID = 1;
                    tdxAppFuncs.getInstance().ToastTs("\r\n指标安装成功.\r\n");
                }else {
                    checkID = 0;
                    String msg = jsonObject.optString("msg","");
                    String errorStr = String.format("\r\n指标安装失败\r\n\r\n%s",msg);
                    tdxAppFuncs.getInstance().ToastTs(errorStr,0,1,3);
                }
            }catch (Exception e){
                tdxAppFuncs.getInstance().ToastTs("\r\n指标安装失败.\r\n");
            }
        }
        return  checkID;
    }


    public String CheckIsExistByZbJsArr(String szzbArr){
        // Returns a JSON object that maps each name to 1 if CheckIsExistZb finds it and 0
        // otherwise: ["A","B"] with only A installed gives {"A":1,"B":0}. Null or unparsable input
        // gives "{}".
        JSONObject jsonObject = new JSONObject();
        if (szzbArr == null){
            return jsonObject.toString();
        }
        JSONArray jsonArray = null;
        try {
             jsonArray = new JSONArray(szzbArr);
        }catch (Exception e){

        }
        if (jsonArray == null){
            return jsonObject.toString();
        }

        // At most the first 10000 names are checked. Repeated names end up as a single key, and a
        // failure on one name skips only that name.
        for (int i = 0 ; i < tdxStaticFuns.MIN(jsonArray.length(),10000); i++){
            String szName  = jsonArray.optString(i,"");
            try {
                if (tdxProcessHq.getInstance().CheckIsExistZb(szName)) {
                    jsonObject.put(szName,1);
                }else {
                    jsonObject.put(szName,0);
                }
            }catch (Exception e){

            }
        }
        return jsonObject.toString();
    }
}
