/*
 * Shows a three-column grid of market statistics that it fetches from the quote server.
 * SetTdxItemInfo chooses the color and size domains and fills customData. InitControl builds the
 * layout; building it seeds placeholder beans and sends the first request. The reply callback
 * rebuilds the beans and notifies the adapter. Refresh notifications resend the request, and
 * screen-change operations reload sizes and rebuild the grid around the same adapter, which shares
 * both gridViewBeanList and customData with this view.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.CustomData;
import com.syvitix.HqCardViewUI.SCGKViewAdapter;
import com.syvitix.HqCardViewUI.SCGKViewBean;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tdxmobile.ProtocolMp;

public class UIHqSCGKView extends tdxHqContrlView implements IRegWebInterface {
    /**
     * Holds the colors, sizes and fonts that SCGKViewAdapter reads when it draws each cell.
     * initColor and loadXtFontAndEdgeSet fill it.
     */
    private CustomData customData = new CustomData();
    /**
     * Default domain, kept unless SetTdxItemInfo supplies a usable one.
     */
    private String colorDomain = "HQ_HS_SCGK";
    private String sizeDomain = "HQ_HS_SCGK";
    private tdxItemInfo mtdxItemInfo = null;

    private LinearLayout mLayout;
    private SCGKViewAdapter mGridViewAdapter = null;
    /**
     * One bean per column, with index 0 to 2 matching titleList and descriptionList. The adapter
     * receives this same list instance, and the reply callback replaces its entries in place.
     */
    private volatile List<SCGKViewBean> gridViewBeanList = new ArrayList<>();
    // 配置一下数据解盘/涨停直播/昨日涨停
    final String[] titleList = new String[]{"数据解盘", "涨停直播", "昨日涨停"};
    //配置一下其下方的文字说明，主力净额/涨跌停/今日表现
    final String[] descriptionList = new String[]{"主力净额", "涨跌停", "今日表现"};

    public UIHqSCGKView(Context cnt) {
        super(cnt);
        mszNativeCtrlClass = "UMobileCtrlBarV3";
        // Paired with the unregister in onDestroy. Without this registration, onSendOper never
        // sees "TdxScreenChanged".
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged","");
    }

    /**
     * Reads from colorDomain, so it must run after SetTdxItemInfo has settled the domain. Up and
     * Down go through GetTdxColorSetV2, while the other colors use GetTdxColorSet.
     */
    private void initColor() {
        customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
        customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor"));
        customData.setTxtColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TxtColor"));
        customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
        customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
        customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "Level"));
        customData.setLineColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "ShadekColor"));
    }

    private void loadXtFontAndEdgeSet() {
        // Each edge is multiplied by GetVRate and truncated to int; for example, an edge of 7 at a
        // rate of 1.5 gives 10.5, stored as 10.
        customData.setHeight((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setEdge((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setSpace1((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space1") * tdxAppFuncs.getInstance().GetVRate()));
        customData.setHorSpace((int) (tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "HorSpace") * tdxAppFuncs.getInstance().GetVRate()));

        customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TitleFont"));
        customData.setTxtFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TxtFont"));
        customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));
    }

    /**
     * description 保存mtdxItemInfo，并据此加载颜色和尺寸配置
     *
     * @param tdxItemInfo
     */
    @Override
    public void SetTdxItemInfo(tdxItemInfo tdxItemInfo) {
        if (tdxItemInfo != null) {
            mtdxItemInfo = tdxItemInfo;
            // If either domain is "Setting", in any case, both defaults stay as "HQ_HS_SCGK".
            // Otherwise both domains are taken from the item, even if only one of them differs.
            if ("Setting".equalsIgnoreCase(mtdxItemInfo.mColorDomain) || "Setting".equalsIgnoreCase(mtdxItemInfo.mSizeDomain)) {
            } else {
                colorDomain = mtdxItemInfo.mColorDomain;
                sizeDomain = mtdxItemInfo.mSizeDomain;
            }

            // Runs for a non-null item only, so with a null item customData is not loaded here.
            initColor();
            loadXtFontAndEdgeSet();
        }

        // The item reaches super even when it is null.
        super.SetTdxItemInfo(tdxItemInfo);
    }

    /**
     * description 设置各种变量和类的初始化，随后调用View的初始化
     *
     * @param nScreenID
     * @param nCtrlID
     * @param hand
     * @param context
     * @param viewBase
     * @return
     */
    @Override
    public int InitControl(int nScreenID, long nCtrlID, Handler hand, Context context, UIViewBase viewBase) {
        super.InitControl(nScreenID, nCtrlID, hand, context, viewBase);
        // The built layout is stored in mLayout, which GetAddView hands out.
        initView(hand, context);
        return 0;
    }

    private View initView(Handler hand, Context context) {
        this.mLayout = new LinearLayout(context);
        // Height and margins come from customData, so sizes must already be loaded by
        // SetTdxItemInfo for the grid to get a real height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, customData.getHeight()
        );
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());
        // createGridView also seeds the placeholder data and sends the first request.
        mLayout.addView(createGridView(), layoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
        return mLayout;
    }

    private void initData() {
        // Clearing first keeps the list at exactly three beans if this runs again.
        if (gridViewBeanList.size() != 0) {
            gridViewBeanList.clear();
        }
        for (int i = 0; i < 3; ++i) {
            SCGKViewBean scgkViewBean = new SCGKViewBean();
            scgkViewBean.setTitle(tdxAppFuncs.getInstance().ConvertJT2FT(titleList[i]));
            scgkViewBean.setDescription(tdxAppFuncs.getInstance().ConvertJT2FT(descriptionList[i]));
            // Flag 1 is the same value the callback sets when a value is within 0.0001 of zero, so
            // the placeholders show in that neutral state.
            if (0 == i) {
                scgkViewBean.setData("0.00");
                scgkViewBean.setZljeFlag(1);
            }
            if (1 == i) {
                scgkViewBean.setUpNum(0);
                scgkViewBean.setDownNum(0);
            }
            if (2 == i) {
                scgkViewBean.setData("0.00%");
                scgkViewBean.setZrztFlag(1);
            }

            gridViewBeanList.add(scgkViewBean);
        }
        // Sent before mGridViewAdapter is assigned in createGridView, so the callback checks the
        // adapter for null before notifying it.
        requestData();
    }

    private void requestData() {
        ProtocolMp.pb_sdstat_req.Builder builder = ProtocolMp.pb_sdstat_req.newBuilder();
        ProtocolMp.PBPublicReqHead pbPublicReqHead = ProtocolMp.PBPublicReqHead.newBuilder()
                .setTarget(0)
                .setCharSet("GBK")
                .build();
        builder.setHead(pbPublicReqHead);
        // Target, charset and type are fixed for every request this view sends.
        builder.setType(4);
        ProtocolMp.pb_sdstat_req reqData = builder.build();
        tdxSessionUtil.getInstance().SendTqlData("HQSession",
                "HQServ.PBSdstat",
                reqData, null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object i_objParam, byte[] i_byteData) {
                        try {
                            // A parse failure ends in the catch below and leaves the list as it
                            // was.
                            ProtocolMp.pb_sdstat_ans ansData = ProtocolMp.pb_sdstat_ans.parseFrom(i_byteData);
                            if (ansData == null) {
                                return;
                            }
                            List<ProtocolMp.pb_scglobaldata> dataList = ansData.getScglobaldataList();
                            if (dataList == null || dataList.size() == 0) {
                                return;
                            }
                            // Only the first entry of the reply is used; any others are ignored.
                            ProtocolMp.pb_scglobaldata scglobaldata = dataList.get(0);
                            if (scglobaldata == null) {
                                return;
                            }

                            int ztNum = scglobaldata.getZtnum(); // 涨停数量
                            int dtNum = scglobaldata.getDtnum(); // 跌停数量
                            float zrztzaf = scglobaldata.getZrztzaf();// 昨日涨停的涨幅情况
                            float zjlxmain = scglobaldata.getZjlxmain(); // 主力净额
                            // Cell 0 shows the text returned by AS_AnalMoney for the main amount,
                            // not the raw float.
                            String zhuliNa = NativeFunc.AS_AnalMoney(zjlxmain, 1);
                            // Removing at i and then inserting at i replaces each slot in place.
                            // With three beans, i=0 removes index 0 (size 2) and adds at 0 (size
                            // 3). With an empty list nothing is removed and the adds at 0, 1 and 2
                            // append, so either way the list ends with three beans.
                            for (int i = 0; i < 3; i++) {
                                if (i < gridViewBeanList.size()) {
                                    gridViewBeanList.remove(i);
                                }
                                SCGKViewBean scgkViewBean = new SCGKViewBean();
                                scgkViewBean.setTitle(tdxAppFuncs.getInstance().ConvertJT2FT(titleList[i]));
                                scgkViewBean.setDescription(tdxAppFuncs.getInstance().ConvertJT2FT(descriptionList[i]));
                                // The flag is 2 above 0.0001, 0 below -0.0001, and 1 in between.
                                // For example, zrztzaf = -1.5 gives flag 0.
                                if (zrztzaf > 0.0001f) {
                                    scgkViewBean.setZrztFlag(2);
                                } else if (zrztzaf < -0.0001) {
                                    scgkViewBean.setZrztFlag(0);

                                } else {
                                    scgkViewBean.setZrztFlag(1);
                                }
                                // Same three-way rule for zjlxmain. Both flags are set on every
                                // bean, whatever its column.
                                if (zjlxmain > 0.0001f) {
                                    scgkViewBean.setZljeFlag(2);

                                } else if (zjlxmain < -0.0001) {
                                    scgkViewBean.setZljeFlag(0);

                                } else {
                                    scgkViewBean.setZljeFlag(1);
                                }
                                if (0 == i) {
                                    scgkViewBean.setData(zhuliNa);
                                }
                                if (1 == i) {
                                    scgkViewBean.setUpNum(ztNum);
                                    scgkViewBean.setDownNum(dtNum);
                                }
                                if (2 == i) {
                                    // Always two decimals; for example, -1.5 becomes "-1.50%" and
                                    // 3.456 becomes "3.46%".
                                    DecimalFormat df = new DecimalFormat("#0.00");
                                    scgkViewBean.setData(df.format(zrztzaf) + "%");
                                }
                                gridViewBeanList.add(i, scgkViewBean);
                            }
                            // A reply that arrives before the adapter exists still updates the
                            // list, which the adapter is later built on.
                            if (mGridViewAdapter != null) {
                                mGridViewAdapter.setData(gridViewBeanList);
                                mGridViewAdapter.notifyDataSetChanged();
                            }
                            tdxLogOut.i("tdx", "devuser SCGK notifyDataSetChanged");
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {
                        tdxLogOut.e("tdx", "devuser onCallBack exception");
                    }
                });
    }

    private View createGridView() {
        // Runs before the adapter is created, so the adapter starts with the three placeholder
        // beans.
        initData();
        GridView gridView = new GridView(mContext);
        tdxLogOut.i("tdx", "UIHqSCGKView createGridView");
        mGridViewAdapter = new SCGKViewAdapter(mContext, gridViewBeanList, customData);
        gridView.setAdapter(mGridViewAdapter);
        gridView.setColumnWidth(-2);
        // 列数是3
        gridView.setNumColumns(3);
        // 水平间距
        gridView.setHorizontalSpacing(customData.getHorSpace());
        // A transparent selector hides the press highlight on the cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        return gridView;
    }

    /**
     * Rebuilds only the view: it reuses mGridViewAdapter and its data without a new request, and
     * needs mLayout from initView to exist.
     */
    private void refreshView() {
        mLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, customData.getHeight()
        );
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(customData.getEdge(), customData.getSpace(), customData.getEdge(), customData.getSpace());

        GridView gridView = new GridView(mContext);
        gridView.setAdapter(mGridViewAdapter);
        gridView.setColumnWidth(-2);
        // 列数是3
        gridView.setNumColumns(3);
        // 水平间距
        gridView.setHorizontalSpacing(customData.getHorSpace());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        mLayout.addView(gridView, layoutParams);
        mLayout.setBackgroundColor(customData.getBackColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the screen-change operations that the constructor subscribed to.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
    }

    /**
     * 获取控件视图
     *
     * @return
     */
    @Override
    public View GetAddView() {
        return mLayout;
    }

    /**
     * @param handler
     * @param p
     * @param lparam
     * @return description 接收通知，收到刷新通知时重新请求数据
     */
    @Override
    public int onNotify(int handler, tdxParam p, long lparam) {
        switch (handler) {
            // This is the only code acted on here. It triggers a new request, subject to the
            // activity check in ProcessRefresh.
            case 268488812:
                ProcessRefresh();
                break;
            default:
                break;
        }
        // Every code, handled or not, is still passed to super.
        return super.onNotify(handler, p, lparam);
    }

    /**
     * 获取用户活动状态
     *
     * @param nActivityFlag
     */
    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        tdxLogOut.i("tdx", "devuser UIHqSCGKView onCtrlActivity nActivityFlag: " + nActivityFlag);
        // Stored for ProcessRefresh, where 0 suppresses refresh requests.
        activityAliveFlag = nActivityFlag;
    }

    private void ProcessRefresh() {
        // While the flag is 0, refresh notifications send nothing, and the grid keeps its last
        // data.
        if (activityAliveFlag == 0) {
            return;
        }
        requestData();
    }

    /**
     * 屏幕变化时重新加载尺寸并刷新视图
     *
     * @param operName
     * @param operType
     * @param param
     */
    @Override
    public void onSendOper(String operName, String operType, String param) {
        // Sizes are reloaded before refreshView so the new LayoutParams and spacing use them.
        // Colors are not reloaded, so the background keeps the current customData color.
        if (operType != null && !operType.isEmpty() && operType.equals("TdxScreenChanged")) {
            loadXtFontAndEdgeSet();
            refreshView();
        }
    }

    @Override
    public int GetRegWebType() {
        // Fixed type value reported through IRegWebInterface.
        return 2;
    }
}
