/*
 * Plugs the quote-detail module into the app core. At init it registers itself under a module
 * name, binds many numeric view IDs to view classes, and maps main-bar function names to IDs.
 * After that the core drives it through string dispatch. tdxSetModuleActions and
 * tdxSetModuleWebCall compare the action name with known strings, then either hand the parameter
 * and listener to a helper or post a notify to the current view, and return a marker string that
 * says whether the action was consumed. QueryModuleInterface hands out a lazily built factory for
 * chart and bid/ask units. The stored context is shared state: init sets it, the CopyFileFinish
 * action swaps in the main activity, and the factory and one action read it later.
 */
package com.syvitix.tdxHqggModule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlBar.HqggRollBarArea;
import com.syvitix.ControlBar.HqggZbBarArea;
import com.syvitix.DialogView.HisFstDialog;
import com.syvitix.DialogViewV2.V2SearchXsFxtDialog;
import com.syvitix.DialogViewV2.V2SetZbParamDialog;
import com.syvitix.DialogViewV2.V2SetZbParamDialogZszq;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.UIGgBkChgView;
import com.syvitix.HqModule.ITdxHQGGIn;
import com.syvitix.HqModule.tdxHqModuleInterface;
import com.syvitix.HqggV2.HqggHyGridView;
import com.syvitix.HqggV2.UIAHAreaViewV3;
import com.syvitix.HqggV2.UIBSQueueAreaViewL2V3;
import com.syvitix.HqggV2.UIDrFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIDrFstAreaViewV3;
import com.syvitix.HqggV2.UIDstxBarViewV3;
import com.syvitix.HqggV2.UIFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIFstAreaViewV3;
import com.syvitix.HqggV2.UIFxtAreaViewLevel2V3;
import com.syvitix.HqggV2.UIFxtAreaViewV3;
import com.syvitix.HqggV2.UIGZBarViewV3;
import com.syvitix.HqggV2.UIGgBkzsSubView;
import com.syvitix.HqggV2.UIGgWebview;
import com.syvitix.HqggV2.UIHKQZBarAreaViewV3;
import com.syvitix.HqggV2.UIHolidayInfoBar;
import com.syvitix.HqggV2.UIHqDesAreaViewV3;
import com.syvitix.HqggV2.UIHqggBkydViewV3;
import com.syvitix.HqggV2.UIHqggHkJyTipBarViewV3;
import com.syvitix.HqggV2.UIHqggPhFixedPrice;
import com.syvitix.HqggV2.UIHqggTipBarViewV3;
import com.syvitix.HqggV2.UIHqggTipBarViewZszqV3;
import com.syvitix.HqggV2.UIHqggViewV2;
import com.syvitix.HqggV2.UIHqggViewV2Mode2;
import com.syvitix.HqggV2.UIInvisibleAreaViewV3;
import com.syvitix.HqggV2.UIPzxxAreaViewV3;
import com.syvitix.HqggV2.UIQQBarAreaViewV3;
import com.syvitix.HqggV2.UISpaceViewV3;
import com.syvitix.HqggV2.UIXyHKHqDesAreaViewV3;
import com.syvitix.HqggV2.UIZljkHqggYdViewV3;
import com.syvitix.View.UIHqFstView;
import com.syvitix.View.UIHqFxtView;
import com.syvitix.View.UIHqGgHorizontalView;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqXxpkView;
import com.syvitix.View.UIHqggZxContView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewExV3.UIBSQueueAreaViewZszqL2ExV3;
import com.syvitix.ViewExV3.UIXxpkAreaViewExV3;
import com.syvitix.ViewExV3.UIXxpkAreaViewL2ExV3;
import com.syvitix.ViewV2.UIDgtlViewV2;
import com.syvitix.ViewV2.UIFstViewV2;
import com.syvitix.ViewV2.UIGgxxViewV2;
import com.syvitix.ViewV2.UIHqTickViewV2;
import com.syvitix.ViewV2.UIHqZljkViewV2;
import com.syvitix.ViewV2.UIHqZljkViewZSV2;
import com.syvitix.ViewV2.UIQdViewLevel2;
import com.syvitix.ViewV2.UISetFxtCkViewV2;
import com.syvitix.ViewV2.UISetFxtQkViewV2;
import com.syvitix.ViewV2.UISetFxtZqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV2.UISetZbLineV2;
import com.syvitix.ViewV2.UITdxGgydView;
import com.syvitix.ViewV3.UIDgtlZxgFstGuideViewV3;
import com.syvitix.ViewV3.UIDgtlZxgFxtGuideViewV3;
import com.syvitix.ViewV3.UIHqBkydViewV3;
import com.syvitix.ViewV3.UIHqDpydViewV3;
import com.syvitix.ViewV3.UIXsFxtItemV3;
import com.syvitix.ViewV3.UIXsFxtTitleV3;
import com.syvitix.ViewV3.UIXtldFxtV3;
import com.syvitix.ViewV3.UIZljkSetViewV3;
import com.syvitix.ViewV3.UIZljkSetViewZszqV3;
import com.syvitix.ViewV3.UIZsToolV3;
import com.syvitix.ViewV3.UIZszqAllZbViewV3;
import com.syvitix.ViewV4.UIPzxxMoreV4;
import com.syvitix.ViewV4.UISetFtslViewV4;
import com.syvitix.hq.anTemplate.ZszqPzxxView;
import com.syvitix.hq.comView.QqSytView;
import com.syvitix.hq.flutterHqgg.FlutterHqggArea;
import com.syvitix.hq.flutterView.TdxFlutterCacheUtil;
import com.syvitix.hq.hqggBar.ADRBar;
import com.syvitix.hq.hqggBar.EtfZsBar;
import com.syvitix.hq.hqggBar.MgBar;
import com.syvitix.hq.hqggBar.MoreInfoBar;
import com.syvitix.hq.hqggBar.QHGLBar;
import com.syvitix.hq.hqggModule.HqggInterfaceProcess;
import com.syvitix.hq.hqggModule.HqggRegisterManage;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.zbExample.ZbView;
import com.syvitix.hq.zszq.ZszqCyzbEditViewWrap;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.zdyview.tdxGgZdyView2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the context, the core interface and the cached unit factory across calls.
 * Every other entry point reads fields that tdxModuleInit fills in.
 */
public class tdxHqggModuleInterface implements tdxModuleInterface {
    /**
     * Context used to construct chart and bid/ask units and to open the indicator parameter
     * setter. It starts as the init context and becomes the main activity once CopyFileFinish runs
     * while that activity exists.
     */
    private Context mContext;
    /**
     * Core interface saved at init. It is read only by tdxCopyFileFinish, to reach the main
     * activity.
     */
    private ITdxAppCoreInterface mTdxAppCoreIn;
    /**
     * Cached unit factory. It is null until the first QueryModuleInterface call, after which the
     * same object is returned every time.
     */
    private ITdxHQGGIn mTdxHqggIn;

    /**
     * Registers this module with tdxAppFuncs under "tdxHqggModule" first, then runs the helper
     * registrations, then fills the ID-to-class table. The XG-mode override comes last because it
     * reuses an ID bound earlier in the same method.
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface tdxAppCoreIn, Context cContext){
        mContext = cContext;
        mTdxAppCoreIn = tdxAppCoreIn;

        //注册行情模块接口实现类
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxHqggModule", this);

        //注册核心模块自定义UI
        HqggRegisterManage.RegisterClass();
        // The HqggRegisterManage registrations run before the direct RegisterClass calls below.
        // Any ID they share with the list below therefore ends up with the later binding, if the
        // table keeps the latest registration.
        HqggRegisterManage.RegisterNativeFunc();

        // Each call binds a numeric view ID to a class so the view manager can build that class
        // when the ID is requested. Changing a number here means any caller that opens the view by
        // the old number no longer reaches this class.
        UIViewManage.RegisterClass(537591808, UIHqFstView.class);
        UIViewManage.RegisterClass(789053440, UIHqGgHorizontalView.class);
        UIViewManage.RegisterClass(791019520, UIHqGgView.class);
        UIViewManage.RegisterClass(537657344, UIHqFxtView.class);
        UIViewManage.RegisterClass(537722880, UIHqXxpkView.class);
        UIViewManage.RegisterClass(620756992, UIHqTickViewV2.class);
        UIViewManage.RegisterClass(792133632, UIQdViewLevel2.class);
        UIViewManage.RegisterClass(792788992, UIHqZljkViewV2.class); //行情资料库V2版
        UIViewManage.RegisterClass(794624000, UIHqZljkViewZSV2.class);
        UIViewManage.RegisterClass(794689536, ZszqCyzbEditViewWrap.class);
        UIViewManage.RegisterClass(794755072, UIZszqAllZbViewV3.class);
        UIViewManage.RegisterClass(794820608, V2SetZbParamDialog.class);
        UIViewManage.RegisterClass(794951680, V2SetZbParamDialogZszq.class); //794951680
        UIViewManage.RegisterClass(792854528, UISetFxtZqViewV2.class); //792854528
        UIViewManage.RegisterClass(792985600, UISetFxtQkViewV2.class);
        UIViewManage.RegisterClass(794296320, UISetFxtCkViewV2.class);
        UIViewManage.RegisterClass(794492928, UISetFtslViewV4.class); //注册分时图放大缩小
        UIViewManage.RegisterClass(793182208, UISetZbLineV2.class);
        UIViewManage.RegisterClass(791740416, UIFstViewV2.class);
        UIViewManage.RegisterClass(791805952, UIGgxxViewV2.class);
        UIViewManage.RegisterClass(793051136, UISetPzDjViewV2.class); //793051136
        UIViewManage.RegisterClass(793313280, UIDgtlViewV2.class);
        UIViewManage.RegisterClass(771817472, UIDgtlZxgFstGuideViewV3.class);
        UIViewManage.RegisterClass(771883008, UIDgtlZxgFxtGuideViewV3.class);
        UIViewManage.RegisterClass(738197504, UIGgBkChgView.class);
        UIViewManage.RegisterClass(792920064, V2SearchXsFxtDialog.class);
        UIViewManage.RegisterClass(795279360, UIXsFxtTitleV3.class);
        UIViewManage.RegisterClass(795410432, UIXtldFxtV3.class);
        UIViewManage.RegisterClass(795344896, UIXsFxtItemV3.class);
        UIViewManage.RegisterClass(805634048, HisFstDialog.class);
        //行情内容资讯推送
        UIViewManage.RegisterClass(788856832, UIHqggZxContView.class);

        UIViewManage.RegisterClass(829685760, UIZljkSetViewV3.class);
        UIViewManage.RegisterClass(829751296, UIZljkSetViewZszqV3.class);

        UIViewManage.RegisterClass(794558464, UIHqDpydViewV3.class);
        UIViewManage.RegisterClass(795213824, UIHqBkydViewV3.class);

        UIViewManage.RegisterClass(795017216, UITdxGgydView.class);

        // IDs are opaque numbers. Keep each pairing exactly as written, since configuration and
        // the calls further down refer to the same values.
        UIViewManage.RegisterClass(1912864768, mobileHqGg.class);
        UIViewManage.RegisterClass(1975517184, FlutterHqggArea.class);

        UIViewManage.RegisterClass(1912930304, UIFstAreaViewV3.class);
        UIViewManage.RegisterClass(1913126912, UIFstAreaViewLevel2V3.class);
        UIViewManage.RegisterClass(1912995840, UIFxtAreaViewV3.class);
        UIViewManage.RegisterClass(1913192448, UIFxtAreaViewLevel2V3.class);
        UIViewManage.RegisterClass(1913257984, UIDrFstAreaViewV3.class);
        UIViewManage.RegisterClass(1965031424, QqSytView.class);
        UIViewManage.RegisterClass(1913323520, UIDrFstAreaViewLevel2V3.class);

        UIViewManage.RegisterClass(795148288, UIHqggViewV2.class); //795148288
        UIViewManage.RegisterClass(795475968, UIHqggViewV2Mode2.class);

        UIViewManage.RegisterClass(1941962752, HqggZbBarArea.class);
        UIViewManage.RegisterClass(1968177152, HqggHyGridView.class);

        UIViewManage.RegisterClass(1940914176, HqggRollBarArea.class);

        //行情联动公告UI
        UIViewManage.RegisterClass(1913389056, UIPzxxAreaViewV3.class);
        //行情联动公告UI
        UIViewManage.RegisterClass(1963982848, ZszqPzxxView.class);

        UIViewManage.RegisterClass(1974468608, ZbView.class);

        UIViewManage.RegisterClass(1913454592, UIAHAreaViewV3.class);
        UIViewManage.RegisterClass(839385088, UIGgWebview.class);
        UIViewManage.RegisterClass(1913520128, UIGgBkzsSubView.class);
        UIViewManage.RegisterClass(1913651200, UIQQBarAreaViewV3.class);

        UIViewManage.RegisterClass(1930428416, UIHKQZBarAreaViewV3.class);

        //注册状态栏ADR
        UIViewManage.RegisterClass(1972371456, ADRBar.class);
        //注册状态栏 QH升贴水
        UIViewManage.RegisterClass(1973420032, QHGLBar.class);

        //盘口/成交UI
        UIViewManage.RegisterClass(1914699776, UIBSQueueAreaViewL2V3.class);
        UIViewManage.RegisterClass(1935671296, UIBSQueueAreaViewZszqL2ExV3.class);

        //主要信息区域UI
        UIViewManage.RegisterClass(1931476992, UIXxpkAreaViewExV3.class);
        UIViewManage.RegisterClass(1932525568, UIXxpkAreaViewL2ExV3.class);

        //注册不显示区域
        UIViewManage.RegisterClass(1915748352, UIInvisibleAreaViewV3.class);

        UIViewManage.RegisterClass(1916796928, UIZljkHqggYdViewV3.class);

        //注册zstool工具栏绘图
        UIViewManage.RegisterClass(794886144, UIZsToolV3.class);

        //注册唯一对齐空白显示
        UIViewManage.RegisterClass(1917845504, UISpaceViewV3.class);
		
		//注册盘中主要资讯UI
        UIViewManage.RegisterClass(1937768448, UIPzxxMoreV4.class);

        //注册板块与指数盘口异动扩展UI
        UIViewManage.RegisterClass(1918894080, UIHqggBkydViewV3.class);

        //注册个股深度资料理财公告
        UIViewManage.RegisterClass(1920991232, UIHqDesAreaViewV3.class);

        //注册个股深度资料理财公告提示行的UI
        UIViewManage.RegisterClass(1929379840, UIHqggTipBarViewV3.class);

        //注册个股深度资料理财公告提示行的UI
        UIViewManage.RegisterClass(1938817024, UIHqggTipBarViewZszqV3.class);

        //注册三个股票状态栏
        //注册底部fullscreen状态栏 ETF基金净值栏
        UIViewManage.RegisterClass(369098752, EtfZsBar.class);
        //注册底部fullscreen状态栏 MG（中概股）状态栏
        UIViewManage.RegisterClass(369164288, MgBar.class);
        //注册底部fullscreen状态栏 更多资料状态栏
        UIViewManage.RegisterClass(369229824, MoreInfoBar.class);
        //注册个股深度资料区域GZBAR
        UIViewManage.RegisterClass(1933574144, UIGZBarViewV3.class);

        //注册股票节假日信息栏
        UIViewManage.RegisterClass(1967128576, UIHolidayInfoBar.class);

        //注册港股行情页提示栏
        UIViewManage.RegisterClass(1939865600, UIHqggHkJyTipBarViewV3.class);

        UIViewManage.RegisterClass(1919942656, UIDstxBarViewV3.class);

        //注册盘后固定价
        UIViewManage.RegisterClass(1971322880, UIHqggPhFixedPrice.class);

        UIViewManage.RegisterClass(793837568, tdxGgZdyView2.class);

        // These map main-bar function names to view IDs. GGFlutterList and HqFlutterView both map
        // to 839450624, so either name resolves to the same entry.
        tdxFrameCfg.RegisterMainBarNativeFunc("GGFlutterList", 839450624);
        //行情固定启动UI配置
        tdxFrameCfg.RegisterMainBarNativeFunc("HqFlutterView", 839450624);
        //行情数字电台
        tdxFrameCfg.RegisterMainBarNativeFunc("DGTL", 793313280);
        tdxFrameCfg.RegisterMainBarNativeFunc("ZQTL", 386072576);
        // GGZDY2 reuses 793837568, bound to tdxGgZdyView2 above, and DGTL reuses 793313280, bound
        // to UIDgtlViewV2. A name and its class registration have to change together.
        tdxFrameCfg.RegisterMainBarNativeFunc("GGZDY2", 793837568);


        //XG模式下将UIHqDesAreaViewV3视图更换为UIXyHKHqDesAreaViewV3
        if(tdxAppFuncs.getInstance().IsXGMode()){
            // This reuses the ID given to UIHqDesAreaViewV3 earlier in this method, so the block
            // must stay after that registration. tdxCopyFileFinish repeats the same check later.
            UIViewManage.RegisterClass(1920991232, UIXyHKHqDesAreaViewV3.class);
        }

    }

    /**
     * Answers only the hqgg style query, synchronously, with the helper's string. Any other query
     * returns "#NoProcess#", marking it as not handled by this module.
     */
    @Override
    public String tdxQueryModuleInfo(Context pContext, String szQuery, String szReqValue, Object ObjectParam){
        if (UtilFunc.ContentEquals(szQuery,"TDXAPI_GetHqggStyle")){
            return HqggInterfaceProcess.tdxGetHqggStyle();
        }
        return "#NoProcess#";
    }

    private void HqOpenUiZbBf(){
        if(tdxAppFuncs.getInstance()==null||tdxAppFuncs.getInstance().GetHandler()==null){
            return;
        }
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle pBundle =  new Bundle();
                pBundle.putString("URLPARAM","FromHome=1");
                tdxProcessHq.getInstance().OpenUIItemByID("ZB_YHZBBF",pBundle);
            }
        },3500L);
    }

    /**
     * Runs when the CopyFileFinish action arrives. It refreshes the context, loads the detail-page
     * style, adds style-dependent and mode-dependent view registrations, then builds the Flutter
     * root view.
     */
    private void tdxCopyFileFinish(){
        // The context is swapped only when a main activity exists; otherwise the init context
        // stays. Units built later by QueryModuleInterface use whichever context is stored here.
        if (mTdxAppCoreIn.getMainActivity()!=null) {
            mContext =  mTdxAppCoreIn.getMainActivity();
        }

        // The style must be loaded before GetGGStyle is read. With style 2, UIGgBkChgView is also
        // bound to two more IDs besides the 738197504 binding from init.
        tdxBreedLabelUtil.getInstance().LoadGGStyle();
        if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2) {
            UIViewManage.RegisterClass(788987904, UIGgBkChgView.class);
            UIViewManage.RegisterClass(793116672, UIGgBkChgView.class);
        }
        //XG模式下将UIHqDesAreaViewV3视图更换为UIXyHKHqDesAreaViewV3
        if(tdxAppFuncs.getInstance().IsXGMode()){
            // Repeats the init-time XG-mode rebinding for the description area ID.
            UIViewManage.RegisterClass(1920991232, UIXyHKHqDesAreaViewV3.class);
        }
        // The Flutter root view is created last, after the style and view registrations above.
        TdxFlutterCacheUtil.getInstance().createFlutterRootview();

    }

    /**
     * Returns true only when the text parses as a JSON object that has an "instance" key. Null or
     * empty text gives false, and parse exceptions are swallowed, leaving false. For example,
     * {"instance":1} gives true, while plain "MACD" or {"zb":"MACD"} gives false.
     */
    private boolean fromFlutterPopZb(String ubsString){
        if (!UtilFunc.IsEmpty(ubsString)) {
            boolean isInstance = false;
            try {
                JSONObject jsonObj = new JSONObject(ubsString);
                isInstance = jsonObj.has("instance");
            } catch (Exception e) {
            }
            return isInstance;
        }
        return false;
    }

    /**
     * Dispatches an action name to its handler, and the first matching branch wins. Handled
     * actions usually return "#ProcessED_InHqgg#" and unmatched ones "#NoProcess#". Results for
     * asynchronous helpers come back through pListener, not through the return value.
     */
    @Override
    public String tdxSetModuleActions(Context pContext, String szAction, String szParam, Object ObjectParam, tdxActionResultListener pListener){
        // The null guard is needed because later branches call equalsIgnoreCase and equals
        // directly on szAction.
        if(null == szAction){
            return "#NoProcess#";
        }

        // Matches case-insensitively, so "copyfilefinish" also triggers it. It does its work yet
        // still returns "#NoProcess#", unlike the handled branches below.
        if(szAction.equalsIgnoreCase("CopyFileFinish")){
                tdxCopyFileFinish();
                return "#NoProcess#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxHqggSetFixTab")) {
            // Only the parameter is passed; with no listener, nothing reports back to the caller.
            HqggInterfaceProcess.tdxHqggSetFixTab(szParam);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqggDeleteLocalZb
        if (UtilFunc.ContentEquals(szAction, "tdxHqggDeleteLocalZb")) {
            // This and most branches below forward the same three values (context, parameter,
            // listener) to one static helper and return at once. The helper owns any callback.
            HqggInterfaceProcess.tdxDeleteLocalZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqGetZbListByKeyword
        if (UtilFunc.ContentEquals(szAction, "tdxHqGetZbListByKeyword")) {
            HqggInterfaceProcess.tdxGetZbListByKeyword(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //TDXAPI_HqSearchZbByKeyword
        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqSearchZbByKeyword")) {
            HqggInterfaceProcess.tdxSearchZbByKeyword(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        // This branch and several below compare with TextUtils.equals instead of
        // UtilFunc.ContentEquals. Keep the form used for each name when adding aliases.
        if (TextUtils.equals(szAction, "TDXAPI_HqSetHqggInfo")) {
            HqggInterfaceProcess.tdxSetHqggInfoEx(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_ImportGsByTN6File")) {
            HqggInterfaceProcess.tdxImportGsByTN6File(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqggOpenEditZb/tdxOpenEditZb 打开编辑公式对话框
        if (UtilFunc.ContentEquals(szAction, "tdxHqggOpenEditZb") || UtilFunc.ContentEquals(szAction, "tdxOpenEditZb")) {
            // Two action names share one handler, so callers may use either name.
            HqggInterfaceProcess.tdxOpenEditZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqggAddLocalZb 添加本地指标
        if (UtilFunc.ContentEquals(szAction, "tdxHqggAddLocalZb")) {
            HqggInterfaceProcess.tdxAddLocalZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxGetHqggFixTabSort 获取固定区域栏位排序
        if (UtilFunc.ContentEquals(szAction, "tdxGetHqggFixTabSort")) {
            HqggInterfaceProcess.tdxGetHqggFixTabSort(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxSetHqggFixTabSort 设置固定区域栏位排序
        if (UtilFunc.ContentEquals(szAction, "tdxSetHqggFixTabSort")) {
            HqggInterfaceProcess.tdxSetHqggFixTabSort(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxAddFxtZdyZQ 添加自定义周期
        if (UtilFunc.ContentEquals(szAction, "tdxAddFxtZdyZQ")) {
            HqggInterfaceProcess.tdxAddFxtZdyZQ(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxDelFxtZdyZQ 删除自定义周期
        if (UtilFunc.ContentEquals(szAction, "tdxDelFxtZdyZQ")) {
            HqggInterfaceProcess.tdxDelFxtZdyZQ(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqggFixTabRestoreDef 恢复默认指标
        if (UtilFunc.ContentEquals(szAction, "tdxHqggFixTabRestoreDef")) {
            HqggInterfaceProcess.tdxHqggFixTabRestoreDef(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxGetLocalZbList 获取本地指标列表
        if (UtilFunc.ContentEquals(szAction, "tdxGetLocalZbList")) {
            HqggInterfaceProcess.tdxGetLocalZbList(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxGetLocalZbInfo/TDXAPI_HqGetLocalZbInfo 获取本地指标信息
        if (UtilFunc.ContentEquals(szAction, "tdxGetLocalZbInfo") || UtilFunc.ContentEquals(szAction, "TDXAPI_HqGetLocalZbInfo")) {

            // Both the short name and the TDXAPI_ name reach the same helper.
            HqggInterfaceProcess.tdxGetLocalZbInfo(szParam, pListener);
            return "#ProcessED_InHqgg#";
        }
        // DelCyzb and TdxSetGGStyle use case-sensitive equals and return an empty string rather
        // than the handled marker. A caller checking for "#ProcessED_InHqgg#" will not see them as
        // handled.
        if(szAction.equals("DelCyzb")){
            HqggInterfaceProcess.tdxDelCyzb(szParam);
            return "";
        }
        if(szAction.equals("TdxSetGGStyle")){
            HqggInterfaceProcess.tdxSetHqggStyle();
            return "";
        }

        //GET指标参数
        if (UtilFunc.ContentEquals(szAction, "TDXAPI_GetZbFuncIndexInfo")) {

            HqggInterfaceProcess.tdxGetFuncIndexInfo(pContext,szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqSetCopyText")) {
            HqggInterfaceProcess.tdxHqSetCopyText(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqStickupText")) {
            HqggInterfaceProcess.tdxHqStickupText(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqCompileZb")) {
            HqggInterfaceProcess.tdxHqCompileZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqExplainZb")) {
            HqggInterfaceProcess.tdxHqExplainZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //TDXAPI_HqGetZbParam
        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqGetZbParam")) {
            HqggInterfaceProcess.tdxHqGetZbParam(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqSaveZbParam")) {
            HqggInterfaceProcess.tdxHqSaveZbParam(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqOpenDgtl")) {
            HqggInterfaceProcess.tdxHqOpenDgtl(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqCheckZbAcCode")) {
            HqggInterfaceProcess.tdxHqCheckZbAcCode(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_HqChangeZb")) {
            HqggInterfaceProcess.tdxHqChangeZb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxCheckZbIsInstall")) {
            HqggInterfaceProcess.tdxCheckZbIsInstall(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxGetZbDirectory")) {
            HqggInterfaceProcess.tdxGetZbDirectory(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxGetZbListByType")) {
            HqggInterfaceProcess.tdxGetZbList(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxGetZbFrequently")) {
            HqggInterfaceProcess.tdxGetZbFrequently(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if(UtilFunc.ContentEquals(szAction, "tdxOpenSetZbParam")) {
            // Passes the stored mContext rather than pContext, so after CopyFileFinish the setter
            // opens on the main activity.
            HqggInterfaceProcess.tdxOpenSetZbParam(mContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxSaveZbFrequently")) {
            HqggInterfaceProcess.tdxSaveZbFrequently(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_GetMarketTime")) {
            HqggInterfaceProcess.tdxGetMarketTime(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        // When the parameter has an "instance" key, this block is skipped and the action falls
        // through to the remaining checks instead of notifying the current view.
        if (UtilFunc.ContentEquals(szAction, "tdxHqggSetCtrlZb")) {
            // 来自Flutter弹出的指标设置(含instance)不在此处理
            if (!fromFlutterPopZb(szParam)) {
                if(tdxAppFuncs.getInstance().GetCurView() != null){
                    // The notify goes out only when a current view exists, but the branch reports
                    // the action as handled either way. The view receives the raw parameter
                    // string.
                    tdxAppFuncs.getInstance().GetCurView().SendNotify(1342177498,szParam,"",0L);
                }
                return "#ProcessED_InHqgg#";
            }
        }

        //GetHqggStyle
        if (UtilFunc.ContentEquals(szAction, "TDXAPI_GetHqggStyle")) {
            HqggInterfaceProcess.tdxGetHqggStyle(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_GetQhQqZdfFlag")) {
            HqggInterfaceProcess.tdxGetQhQqZdfFlag(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_GetFxtFqFlag")) {
            HqggInterfaceProcess.tdxGetFxtFqFlag(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_GetFxtAutoExtendFlag")) {
            HqggInterfaceProcess.tdxGetFxtAutoExtendFlag(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxHqZbDecryptPassword
        if (TextUtils.equals(szAction, "TDXAPI_HqZbDecryptPassword")) {
            HqggInterfaceProcess.tdxHqZbDecryptPassword(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }
        //tdxHqZbEncryptPassword
        if (TextUtils.equals(szAction, "TDXAPI_HqZbEncryptPassword")) {
            HqggInterfaceProcess.tdxHqZbEncryptPassword(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }
        //tdxHqZbEncryptGs
        if (TextUtils.equals(szAction, "TDXAPI_HqZbEncryptGs")) {
            HqggInterfaceProcess.tdxHqZbEncryptGs(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }
        //TDXAPI_HqReLoadUserGs
        if (TextUtils.equals(szAction, "TDXAPI_HqReLoadUserGs")) {
            // Calls the native reload directly. The parameter and listener are not used.
            NativeFunc.AS_ReLoadUserGS();
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_GetZbIndexInfo2Json")) {
            HqggInterfaceProcess.tdxGetZbIndexInfo2Json(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        //tdxChangeStrToZipBase64
        if (UtilFunc.ContentEquals(szAction, "TDXAPI_ChangeStrToZipBase64")) {
            HqggInterfaceProcess.tdxChangeStrToZipBase64(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "tdxHqggOpenWeb")) {
            HqggInterfaceProcess.tdxHqggOpenWeb(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (UtilFunc.ContentEquals(szAction, "TDXAPI_SetHqggCtrlTradePrice")) {
            HqggInterfaceProcess.SetHqggCtrlTradePrice(pContext,szParam,pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_HqGetLocalZbInfoTjxg")) {
            HqggInterfaceProcess.tdxGetLocalZbInfoTjxg(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "TDXAPI_HqGetZbListTjxg")) {
            HqggInterfaceProcess.tdxGetZbListTjxg(pContext, szParam, pListener);
            return "#ProcessED_InHqgg#";
        }

        if (TextUtils.equals(szAction, "ClearFlutterGGCache")) {
            // Clears the cached Flutter views using the core's main activity rather than pContext.
            TdxFlutterCacheUtil.getInstance().clearCacheView(tdxAppFuncs.getAppCoreInInstance().getMainActivity());
            return "#ProcessED_InHqgg#";
        }

        // Anything unmatched, including a Flutter-origin tdxHqggSetCtrlZb, ends here.
        return "#NoProcess#";
    }

    /**
     * Handles calls from web pages. Recognised actions return "#ProcessED#" whether or not they
     * succeed, and others return "#NoProcess#". Replies go through pListener and carry the
     * caller's callback name, action and tab name.
     */
    @Override
    public String tdxSetModuleWebCall(Context pContext, String szAction, String szParam, String szTabName, String szOrgCallBack, tdxModuleInterface.tdxModeuleWebCallListener pListener) {
        //tdxOpenGGShare 弹出分享功能，在h5中调用接口
        if (TextUtils.equals(szAction, "tdxOpenGGShare")) {
            try {
                // getString throws when "ItemID" is missing, which lands in the catch and returns
                // "#ProcessED#" without showing the share panel.
                JSONObject shareInfo = new JSONObject(szParam);
                String szItemId = shareInfo.getString("ItemID");
                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szItemId);
                // An ItemID with no matching item config stops here silently.
                if (itemInfo == null) {
                    return "#ProcessED#";
                }
                String zqdm = shareInfo.optString("zqdm");
                // A missing setcode becomes 0. An empty zqdm stops before any panel is created.
                int nSetCode = shareInfo.optInt("setcode");
                if (TextUtils.isEmpty(zqdm)) {
                    return "#ProcessED#";
                }
                String zqname = shareInfo.optString("zqname");

                tdxSfShare pTdxShareView = new tdxSfShare(tdxAppFuncs.getInstance().getMainActivity());
                pTdxShareView.setCurStkInfo(zqdm, nSetCode, zqname);

                // The column count applies only when ColNum is all digits. For example, "4" sets
                // four columns, while "" or "4a" keeps the panel default.
                String strColCount = itemInfo.getRunParamValue("ColNum");
                if (!TextUtils.isEmpty(strColCount) && TextUtils.isDigitsOnly(strColCount)) {
                    int nColCount = Integer.parseInt(strColCount);
                    pTdxShareView.setGridColumNum(nColCount);
                }
                // The panel is shown from the bottom and keyed by the item's own ID, not the
                // ItemID string from the page.
                pTdxShareView.ShowPopViewFromBottom(itemInfo.mstrID, true, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }

        if (TextUtils.equals(szAction, "tdxOpenHqggSdjy")) {
            try {
                JSONObject oriJson = new JSONObject(szParam);
                // getJSONObject throws when "OpenParam" is absent or not an object, so that case
                // ends in the catch. The nested object is re-serialised and sent as the notify
                // text.
                JSONObject openParams = oriJson.getJSONObject("OpenParam");
                if (openParams != null && tdxAppFuncs.getInstance().GetCurView() != null) {
                    tdxAppFuncs.getInstance().GetCurView().SendNotify(1342177496, openParams.toString(), "", 0L);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }

        //h5打开数字电台
        if (TextUtils.equals(szAction, "tdxOpenDGTL")) {
            try {
                JSONObject oriJson = new JSONObject(szParam);
                String szTitle = oriJson.optString("Title");

                Bundle bundle = new Bundle();
                // StockList is preferred, and Secus is used only when StockList is empty. A
                // missing Index gives position 0.
                String szCodes = oriJson.optString("StockList");
                if (TextUtils.isEmpty(szCodes)) {
                    szCodes = oriJson.optString("Secus");
                }
                bundle.putString("scrolldata", szCodes);
                bundle.putInt("position", oriJson.optInt("Index"));
                bundle.putString("BEFROM", szTitle);

                // Opens view ID 793313280, the ID that init binds to UIDgtlViewV2 and to the DGTL
                // bar name.
                tdxAppFuncs.getInstance().OpenMainView(793313280, 2, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }

        //重置公式信息
        if(TextUtils.equals(szAction, "tdxReloadGG")){
            JSONObject retInfo = new JSONObject();
            try {
                JSONObject oriJson = new JSONObject(szParam);
                // getString throws when "fname" is missing, so that case reaches the catch and
                // returns without clearing anything.
                String fname = oriJson.getString("fname"); //*.line
                if(TextUtils.isEmpty(fname) || !fname.endsWith(".line")){
                    return "#ProcessED#";
                }
                // Strips the suffix, for example "MyZb.line" becomes "MyZb". replace removes every
                // occurrence, so "a.line.line" becomes "a", and a bare ".line" becomes empty and
                // stops below.
                fname = fname.replace(".line","");
                if(TextUtils.isEmpty(fname)){
                    return "#ProcessED#";
                }

                //清除该公式相关的历史数据的缓存
                tdxCallBackMsg tParam = new tdxCallBackMsg("tdxCleanHxDataCache");
                tParam.SetParam(fname);
                // Sends the cache-clear message through the root view's GetJsonInfo. The returned
                // string is not used.
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tParam.GetMsgString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }

        //获取当前正在显示的股票信息
        if (TextUtils.equals(szAction, "tdxGetCurGgInfo")) {
            // Without a listener there is nowhere to deliver the result, so the action ends here.
            if (pListener == null) {
                return "#ProcessED#";
            }
            tdxGgxxUtil ggInfo = tdxProcessHq.getInstance().getCurGgxx();
            // With no current stock code, the caller gets code -1 and a "no stock information"
            // message.
            if (TextUtils.isEmpty(ggInfo.mszZqdm)) {
                pListener.onCallBackListener(szOrgCallBack, szAction, szTabName, -1, "没有股票信息", "");
                return "#ProcessED#";
            }
            JSONObject ggJson = new JSONObject();
            try {
                ggJson.put("Code", ggInfo.mszZqdm);
                // On success the caller gets code 0 and JSON with keys Code and Setcode taken from
                // the current stock info.
                ggJson.put("Setcode", ggInfo.mSetCode);
                pListener.onCallBackListener(szOrgCallBack, szAction, szTabName, 0, ggJson.toString(), "");
            } catch (JSONException e) {
                // A failure while building the JSON is reported as code -2.
                pListener.onCallBackListener(szOrgCallBack, szAction, szTabName, -2, "获取信息失败", "");
            }

            return "#ProcessED#";
        }

        //getStkHqData
        if (TextUtils.equals(szAction, "tdxGetStkHqData")) {
            if (pListener == null) {
                return "#ProcessED#";
            }

            try {
                JSONObject Json = new JSONObject(szParam);
                String dataType = Json.optString("DataType");
                String dataParam = Json.optString("DataParam");
                tdxCallBackMsg tParam = new tdxCallBackMsg("tdxGetHqData");
                // DataType and DataParam are appended to the message in this order. Missing keys
                // become empty strings via optString.
                tParam.SetParam(dataType);
                tParam.SetParam(dataParam);

                // The root view answers synchronously, and its string is passed on unchanged with
                // code 0. If szParam is not valid JSON, the listener is never called.
                String retJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tParam.GetMsgString());
                pListener.onCallBackListener(szOrgCallBack, szAction, szTabName, 0, retJson, "");

            } catch (JSONException e) {

            }
            return "#ProcessED#";
        }

        // Actions not listed above are left to other handlers.
        return "#NoProcess#";
    }

    /**
     * Builds the unit factory on first call and caches it in mTdxHqggIn. Each unit it creates uses
     * the stored mContext, not the context argument, so the units follow whatever context
     * CopyFileFinish last set.
     */
    @Override
    public Object QueryModuleInterface(){
        if(mTdxHqggIn == null){
            mTdxHqggIn = new ITdxHQGGIn() {
                @Override
                public Object tdxCreateHQUnit(Context context, String hqunit, String szParam){
                    // A null or empty unit name gives null, and so does any name other than the
                    // two handled below.
                    if (hqunit == null || hqunit.isEmpty()) {
                        return null;
                    }
                    if (hqunit.equals("tdxFstUnit")) {
                        try {
                            JSONObject oriJson = new JSONObject(szParam);
                            long mNativeViewPtr = oriJson.optLong("NativeViewPtr", 0L);
                            int nCtrlID = oriJson.optInt("ControlID", 0);
                            if (nCtrlID == 0) {
                                nCtrlID = tdxHqModuleInterface.genAutoHqCtrlID();
                            }
                            // The unit is initialised before being returned, and a JSON parse
                            // failure returns null instead.
                            mobileFst mFst = new mobileFst(mContext);
                            mFst.InitControl(nCtrlID, getNativeViewPtr(mNativeViewPtr), tdxAppFuncs.getInstance().GetHandler(), mContext, null);
                            return mFst;
                        } catch (JSONException e) {

                        }
                    } else if (hqunit.equals("MobileFXT")) {
                        try {
                            // Same steps as the minute-chart unit, but builds a mobileFxt. Parse
                            // failures are printed and fall through to the null return.
                            JSONObject oriJson = new JSONObject(szParam);
                            long mNativeViewPtr = oriJson.optLong("NativeViewPtr", 0L);
                            int nCtrlID = oriJson.optInt("ControlID", 0);
                            if (nCtrlID == 0) {
                                nCtrlID = tdxHqModuleInterface.genAutoHqCtrlID();
                            }
                            mobileFxt mFxt = new mobileFxt(mContext);
                            mFxt.InitControl(nCtrlID, getNativeViewPtr(mNativeViewPtr), tdxAppFuncs.getInstance().GetHandler(), mContext, null);

                            return mFxt;
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                //创建一个自定义的买卖五档报价单元
                @Override
                public tdxHqContrlView CreateHqXXPKForJyWt(Context context, String[] arrTxtBid, String[] arrTxtAsk, long mNativeViewPtr,
                                                           ITdxHQIn.OnPkClickListener  pkClickListener, ITdxHQIn.OnRefreshXxpkListener refreshXxpkListener){

                    // Builds a bid/ask quote unit for trading screens.
                    UIXxpkView xxpkV2 = new UIXxpkView(mContext);
                    // Custom bid and ask labels are applied only when both arrays are given;
                    // otherwise the view keeps its own labels.
                    if (arrTxtBid != null && arrTxtAsk != null) {
                        xxpkV2.SetBSFlagArr(arrTxtBid, arrTxtAsk);
                    }
                    // The row and column ratios are fixed values, not caller input.
                    xxpkV2.SetRowCol(0.24f,0.43f);
                    xxpkV2.SetOnPkClickListener(pkClickListener);
                    xxpkV2.setOnRefreshXxpkListener(refreshXxpkListener);
                    // Control ID is always 1. The native pointer is used as given, without the
                    // root-view fallback of getNativeViewPtr, so a 0 stays 0.
                    xxpkV2.InitControl(1, mNativeViewPtr, tdxAppFuncs.getInstance().GetHandler(), mContext, null);

                    return xxpkV2;
                }
            };
        }
        return mTdxHqggIn;
    }

    /**
     * Treats 0 as "no pointer" and substitutes the root view's native pointer; any non-zero value
     * is returned unchanged.
     */
    private long getNativeViewPtr(long mNativeViewPtr) {
        if (mNativeViewPtr == 0L) {
            return tdxAppFuncs.getInstance().GetRootView().GetNativeViewPtr();
        }
        return mNativeViewPtr;
    }

    /**
     * Nothing is released here; registrations, the stored context and the cached factory all
     * remain.
     */
    @Override
    public void tdxModuleExit(Context pContext){

    }
}
