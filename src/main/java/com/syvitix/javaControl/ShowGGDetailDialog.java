/*
 * Builds and shows a drop-down popup that lists the tags that apply to one security, such as
 * market, margin trading, connect programmes, board, remarks, alerts, quote level and contract
 * status. Callers set the code, the set code, the name and the flags and texts through the
 * setters, then call showDialog. showDialog turns each active flag into a row of title, content,
 * icon key and "more" arrow, in a fixed order. DetailAdapter draws the rows with sizes and colours
 * from SizeSet and ColorSet. A tapped row is routed by its title to another screen, and setRzrq or
 * setHgt can refresh their rows while the popup is open.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.ControlUtil.R;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowGGDetailDialog {

    /**
     * Static, so all instances share one popup slot. closeDialog or showDialog on any instance
     * acts on whichever popup was created last.
     */
    private static PopupWindow mPopupWindow;
    /**
     * -1 means no set code. The remark, alert, margin and connect rows do nothing on tap while
     * this is -1 or code is empty.
     */
    private int setCode = -1;
    private String code = "";
    private String name = "";
    private String tipWord = "";
    private String tip = "";
    private String markFlag = "";
    private String warning = "";
    private String warningType = "";
    private int xgFlag = -1;// -1 非新股或次新股 1新股 2次新股
    private boolean hkFlag = false;
    private boolean usFlag = false;
    private boolean abFlag = false;
    private boolean kcbFlag = false;
    private boolean kcbCzcFlag = false;//存量科创成长层股票
    private boolean newKcbCzcFlag = false;//注册时的科创成长层股票
    private boolean kcbCDRCzcFlag = false;//存量科创成长层存托凭证
    private boolean newKcbCDRCzcFlag = false;//注册时的科创成长层存托凭证
    private boolean zczFlag = false;
    private boolean jjFlag = false;
    private boolean bjzqFlag = false;
    private boolean zlhyFlag = false;
    private boolean czlhyFlag = false;//次主力合约
    private boolean lqhyFlag = false;
    private boolean rzrqFlag = false;
    private boolean kwjcFlag = false;
    private boolean t0Flag = false;
    private String rzrqTitle = "融资融券";
    /**
     * 1-合格投资者债 2-合格机构债 -1-非债券
     */
    private int zqFlag = -1;
    /**
     * 1=沪股通 2=深股通 3=港股通
     */
    private int hgtFlag = -1;
    /**
     * Positions of the margin and connect rows in list, or -1 when the latest showDialog did not
     * add them.
     */
    private int hgtIndex = -1;
    private int rzrqIndex = -1;
    /**
     * Default texts. setRzrq and setHgt replace them, and showDialog copies whatever is current
     * into the row content.
     */
    private String rzrq = "融资余额--,融券余额--";
    private String hgt = "持股比例0.00%,净买入--股";
    /**
     * While level2 still equals this prefix, showDialog appends the stored end date to it once.
     */
    private String level2 = "有效期至:";
    /**
     * The delay row stays hidden while delayMin equals this zero-minute default.
     */
    private String delayMin = "行情延时0分钟";
    private String fullName = "";

    /**
     * Decides between the L2 and L1 quote rows when abFlag is set. The two rows carry different
     * content and open different screens on tap.
     */
    private boolean isLevle2 = false;
    private boolean hkdFlag = false;

    /**
     * Rows built by the latest showDialog, kept in the same order as the adapter. It is null
     * before the first call, which the click handler, setRzrq and setHgt all check.
     */
    private List<GGDetailInfo> list;
    private DetailAdapter adapter;

    private final SizeSet sizeSet = new SizeSet();
    private final ColorSet colorSet = new ColorSet();

    /**
     * Size settings read under the domain key "HqggFlagList". They hold the title and content font
     * sizes, the row height, the side of the square icons and the two paddings used by
     * DetailAdapter.getView.
     */
    class SizeSet extends TdxXtSetLoad {

        private float detailTitleSize;
        private float detailContentSize;
        private int detailItemHeight;
        private int detailIconX;
        private int detailEdge;
        private int detailEdge1;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqggFlagList");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            detailTitleSize = getFontSize1080_JZ("TxtFont");
            detailContentSize = getFontSize1080_JZ("ContentFont");
            detailItemHeight = getValueByVRate("PopHeight");
            detailIconX = getValueByVRate("IconX");

            // Edge pads both sides of each row, while Edge1 pads only the left of the text block
            // beside the icon.
            detailEdge = getValueByVRate("Edge");
            detailEdge1 = getValueByVRate("Edge1");
        }
    }

    /**
     * Colour settings under the same domain key: the list background, the title, content and
     * divider colours, and the background of a pressed row.
     */
    class ColorSet extends TdxXtSetLoad {
        private int backColor;
        private int detailTitleColor;
        private int detailContentColor;
        private int detailLineColor;
        private int detailItemSelBkg;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqggFlagList");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            backColor = getTdxColorSet("BackColor");
            detailTitleColor = getTdxColorSet("TxtColor");
            detailContentColor = getTdxColorSet("ContentColor");
            detailLineColor = getTdxColorSet("DivideColor");
            detailItemSelBkg = getTdxColorSet("BackColor_Sel");
        }
    }

    /**
     * Works when no popup exists. It dismisses only a popup that is showing, then clears the
     * shared reference in either case.
     */
    public void closeDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    /**
     * Builds four parallel lists (title, content, icon key, whether the "more" arrow shows),
     * adding one entry per active flag in the order checked below. Index i in every list belongs
     * to the same row, so each branch must add to all four. If no flag is active it returns before
     * creating any view. Otherwise it sizes the popup, shows it below parent, wires the row taps
     * and fills the adapter.
     */
    public void showDialog(Context mActivity, View parent) {
        List<String> titleList = new ArrayList<String>();
        List<String> contentList = new ArrayList<String>();
        List<String> keyList = new ArrayList<String>();
        List<Boolean> showList = new ArrayList<Boolean>();
        // Cleared first so that setRzrq or setHgt cannot patch a row through an index left over
        // from an earlier call.
        rzrqIndex = -1;
        hgtIndex = -1;

        if (usFlag) {
            titleList.add("美国股票");
            contentList.add("");
            keyList.add("gg_detail_us");
            showList.add(false);
        }
        if (hkFlag) {
            titleList.add("香港交易所");
            contentList.add("");
            keyList.add("gg_detail_hk");
            showList.add(false);
        }
        if (bjzqFlag) {
            titleList.add("北证A股");
            contentList.add("");
            keyList.add("gg_detail_bjzq");
            showList.add(false);
        }
        if (hkdFlag) {
            titleList.add("HKD");
            contentList.add("以港元为单位结算");
            keyList.add("gg_detail_hkd");
            showList.add(false);
        }
        if (rzrqFlag) {
            // Read before the add, so it is the new row's position. For example, with only usFlag
            // and hkFlag also set it is 2.
            rzrqIndex = titleList.size();
            titleList.add("融资融券");
            contentList.add(rzrq);
            keyList.add("gg_detail_rz");
            showList.add(true);
        }
        if (hgtFlag != -1) {
            hgtIndex = titleList.size();
            // The title follows the connect codes in the field comment. The content is whatever
            // hgt holds now.
            if (hgtFlag == 1) {
                titleList.add("沪股通");
            } else if (hgtFlag == 2) {
                titleList.add("深股通");
            } else if (hgtFlag == 3) {
                titleList.add("港股通");
            }
            contentList.add(hgt);
            keyList.add("gg_detail_hgt");
            showList.add(true);
        }
        if (xgFlag != -1) {
            // Any value other than -1 and 1 is shown as the sub-new stock title.
            titleList.add(xgFlag == 1 ? "新股" : "次新股");
            contentList.add("");
            keyList.add("gg_detail_xg");
            showList.add(false);
        }
        if (zczFlag) {
            titleList.add("注册制");
            contentList.add("");
            keyList.add("gg_detail_zcz");
            showList.add(false);
        }
        if (zqFlag != -1) {
            // Any value other than -1 and 1 gets the second bond title.
            titleList.add(zqFlag == 1 ? "合格投资者债" : "合格机构债");
            contentList.add("");
            keyList.add("gg_detail_zq");
            showList.add(false);
        }
        if (kcbFlag) {
            titleList.add("科创板股票");
            contentList.add("");
            keyList.add("gg_detail_kcb");
            showList.add(false);
        }
        if (kcbCzcFlag) {
            titleList.add("存量科创成长层股票");
            contentList.add("");
            keyList.add("gg_detail_kcb_cheng1");
            showList.add(false);
        }
        if (kcbCDRCzcFlag) {
            titleList.add("存量科创成长层存托凭证");
            contentList.add("");
            keyList.add("gg_detail_kcb_cheng1");
            showList.add(false);
        }
        if (newKcbCzcFlag) {
            titleList.add("新注册科创成长层股票");
            contentList.add("");
            keyList.add("gg_detail_kcb_cheng");
            showList.add(false);
        }
        if (newKcbCDRCzcFlag) {
            titleList.add("新注册科创成长层存托凭证");
            contentList.add("");
            keyList.add("gg_detail_kcb_cheng");
            showList.add(false);
        }
        // Remark row. The title is tipWord, or "备注" when tipWord is empty. The content is markFlag
        // only when both tipWord and tip are empty, and tip otherwise. For example, markFlag "A",
        // tipWord "" and tip "" give title "备注", content "A" and icon key "zxg_A"; setting tip to
        // "x" makes the content "x". Because the icon key is built from markFlag, each mark value
        // picks its own image.
        if (!TextUtils.isEmpty(markFlag)) {
            titleList.add(TextUtils.isEmpty(tipWord) ? "备注" : tipWord);
            contentList.add(TextUtils.isEmpty(tipWord) && TextUtils.isEmpty(tip) ? markFlag : tip);
            keyList.add("zxg_" + markFlag);
            showList.add(true);
        }
        if (jjFlag) {
            titleList.add("特别涨跌停基金");
            contentList.add("");
            keyList.add("gg_detail_jj");
            showList.add(false);
        }
        // The title comes from getWarningType, which the click handler calls again to recognise
        // this row.
        if (!warning.isEmpty()) {
            titleList.add(getWarningType());
            contentList.add(warning);
            keyList.add("gg_detail_warning");
            showList.add(true);
        }
        if (zlhyFlag) {
            titleList.add("期货主力合约");
            contentList.add("");
            keyList.add("gg_detail_zlhy");
            showList.add(false);
        }
        if (abFlag) {
            // The stored end date is appended only while level2 equals its default prefix, so
            // repeated showDialog calls add it once. After setLevelDate no lookup happens.
            if (level2.equals("有效期至:")) {
                tdxSharedReferences sf = new tdxSharedReferences(mActivity);
                level2 += sf.getStringValue("LEVEL2ENDDATE");
            }
            // isLevle2 picks the title, the content and the icon key together. The L1 row shows an
            // upgrade prompt instead of a date.
            titleList.add(isLevle2 ? "沪深L2高级行情" : "沪深L1标准行情");
            contentList.add(isLevle2 ? level2 : "点击升级L2高级行情");
            keyList.add(isLevle2 ? "gg_detail_level2" : "gg_detail_level1");
            showList.add(true);
        }
        // Shown only when delayMin differs from the zero-minute default, for example after
        // setDelayMin with a fifteen-minute text.
        if (!delayMin.equals("行情延时0分钟")) {
            titleList.add("延时行情");
            contentList.add(delayMin);
            keyList.add("gg_detail_ys");
            showList.add(false);
        }
        if (kwjcFlag) {
            // Uses fullName, falling back to name when fullName is empty.
            titleList.add(fullName.isEmpty() ? name : fullName);
            contentList.add("");
            keyList.add("gg_detail_kwjc");
            showList.add(false);
        }
        if (t0Flag) {
            titleList.add("T+0基金");
            contentList.add("");
            keyList.add("gg_detail_t0");
            showList.add(false);
        }
        if (czlhyFlag) {
            titleList.add("次主力合约");
            contentList.add("");
            keyList.add("gg_detail_czlhy");
            showList.add(false);
        }
        if (lqhyFlag) {
            titleList.add("临期合约");
            contentList.add("该合约临近交割，风险较大，请注意控制风险。");
            keyList.add("gg_detail_lq");
            showList.add(false);
        }

        // With no active flag no popup is made, and any earlier list and popup stay as they were.
        if (titleList.size() == 0) {
            return;
        }

        View view = View.inflate(mActivity, R.layout.gg_detail_dialog, null);

        View shadow_layout = view.findViewById(R.id.shadow);
        // Only the "black" skin gets the translucent dark shade. Other skins keep the layout's own
        // background.
        String strSkinFlag = tdxAppFuncs.getInstance().GetSkinFlag();
        if (strSkinFlag != null && strSkinFlag.equals("black")) {
            shadow_layout.setBackgroundColor(Color.parseColor("#99000000"));
        }
        // Tapping the shade around the list dismisses the popup.
        shadow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        //设置title和应用页面间一个透明View的高度
        int height = tdxAppFuncs.getInstance().GetLongSide();
        // Height starts as the long screen side. On a device without a notch, a positive status
        // bar height is subtracted unless it is an all-screen device. For example, a long side of
        // 2340 and a status bar of 80 give 2260.
        if (NotchInScreen.hasNotchInScreen(tdxAppFuncs.getInstance().getMainActivity())) {
            height = tdxAppFuncs.getInstance().GetLongSide();
        } else {
            int height2 = tdxAppFuncs.getInstance().GetStatusBarHeight(mActivity);
            height = tdxAppFuncs.getInstance().GetLongSide();
            if (height2 > 0) {
                if (!NotchInScreen.isAllScreenDevice(mActivity)) {
                    height -= height2;
                }
            }
        }
        // Prefers the height of the current page's show view. When there is none, or it is 0, the
        // fallback is height minus the top bar, for example 2260 - 150 = 2110.
        int layoutheight = 0;
        if (tdxAppFuncs.getInstance().GetCurView() != null && tdxAppFuncs.getInstance().GetCurView().GetShowView() != null) {
            layoutheight = tdxAppFuncs.getInstance().GetCurView().GetShowView().getHeight();
        }
        if (layoutheight == 0) {
            layoutheight = height - tdxAppFuncs.getInstance().GetTopBarHeight();
        }
        // Full width and the computed height; the last argument makes the window focusable.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, layoutheight, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Shown before the list is filled. The rows appear once setAdapter runs at the end of this
        // method.
        mPopupWindow.showAsDropDown(parent);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setBackgroundColor(colorSet.backColor);
        // The selector draws the pressed-row colour over the normal background.
        listView.setSelector(com.syvitix.tdxUtil.tdxStaticFuns.getBkgDrawable(new ColorDrawable(colorSet.backColor), new ColorDrawable(colorSet.detailItemSelBkg)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list == null) {
                    return;
                }

                String title = list.get(position).getTitle();
                if (title == null) {
                    return;
                }

                // Routes a tap by the row's title text, not its position. The checks run in order,
                // so a remark title wins over an alert title, and any title containing either
                // margin word counts as margin. Cases 0 to 3 need code and setCode; without them
                // they break early and leave the popup open. Cases 4 and 5 open fixed screens with
                // no security. Every route that opens a screen then dismisses the popup. Titles
                // that match nothing, such as market or board tags, leave aimFlag at -1 and do
                // nothing.
                int aimFlag = -1;
                if (title.equals("备注") || (!TextUtils.isEmpty(tipWord) && title.equals(tipWord))) {
                    aimFlag = 0;
                } else if (title.equals(getWarningType())) {
                    aimFlag = 1;
                } else if (title.equals("融资融券") || title.contains("融资") || title.contains("融券")) {
                    aimFlag = 2;
                } else if (title.equals("沪股通") || title.equals("深股通") || title.equals("港股通")) {
                    aimFlag = 3;
                } else if (title.equals("沪深L1标准行情")) {
                    aimFlag = 4;
                } else if (title.equals("沪深L2高级行情")) {
                    aimFlag = 5;
                }
                switch (aimFlag) {
                    case 0:
                        if (code.isEmpty() || setCode == -1) {
                            break;
                        }
                        UtilFunc.openUIItemById("HQ_GG_BZ", code, setCode);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                    case 1:
                        if (code.isEmpty() || setCode == -1 || name.isEmpty()) {
                            break;
                        }
                        // Case 1 also needs name. It opens the item found by this key, passing the
                        // code, the name and the set code as a string, plus that string parsed
                        // back to an int as the domain.
                        tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GGMORE_TJTX");
                        Bundle bundle = new Bundle();
                        bundle.putString("zqdm", code);
                        bundle.putString("zqname", name);
                        bundle.putString("setcode", String.valueOf(setCode));
                        bundle.putInt("domain", tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(setCode)));
                        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, bundle);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                    case 2:
                        if (code.isEmpty() || setCode == -1) {
                            break;
                        }
                        UtilFunc.openUIItemById("HQ_GGZJ_LIANGRONG", code, setCode);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                    case 3:
                        if (code.isEmpty() || setCode == -1) {
                            break;
                        }
                        // Picks one of two screen ids, depending on whether setCode is a Hong Kong
                        // stock domain.
                        UtilFunc.openUIItemById(tdxStaticFuns.IsHKStockDomain(setCode) ? "HQ_GGFX_GGTCG" : "HQ_GGZJ_BEISHANG", code, setCode);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                    case 4:
                        UtilFunc.openUIItemById("Sec.Hqgg.ZB.BuyL2", "", -1);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                    case 5:
                        UtilFunc.openUIItemById("MALL_L2_ZZFW", "", -1);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        break;
                }
            }
        });

        // Rebuilt from the four parallel lists on each call. The click handler reads it by
        // position, so its order must match the adapter's.
        list = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            GGDetailInfo ggDetailInfo = new GGDetailInfo(keyList.get(i), titleList.get(i), contentList.get(i), showList.get(i));
            list.add(ggDetailInfo);
        }

        adapter = new DetailAdapter(mActivity, list);
        listView.setAdapter(adapter);
    }

    /**
     * Adapter over the rows. The click handler reads list directly rather than calling getItem or
     * getItemId.
     */
    class DetailAdapter extends BaseAdapter {
        Context context;
        List<GGDetailInfo> listInfo;

        public DetailAdapter(Context context, List<GGDetailInfo> listInfo) {
            this.context = context;
            this.listInfo = listInfo;
        }

        @Override
        public int getCount() {
            return listInfo == null ? 0 : listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GGDetailInfo itemInfo = listInfo.get(position);
            // A row view is inflated only when no recycled one is passed in. Padding, height and
            // holder are set once here, while everything after this block runs on every bind
            // because a recycled view still shows the previous row.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.gg_detail_item, null);
                convertView.setPadding(sizeSet.detailEdge, 0, sizeSet.detailEdge, 0);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.detailItemHeight));

                ViewHolder holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(R.id.ivIcon);
                holder.ivMore = convertView.findViewById(R.id.ivMore);
                holder.tvTitle = convertView.findViewById(R.id.tvTitle);
                holder.tvContent = convertView.findViewById(R.id.tvContent);
                holder.viewLine = convertView.findViewById(R.id.viewLine);
                View viewGroup = convertView.findViewById(R.id.infoWrapper);
                viewGroup.setPadding(sizeSet.detailEdge1, 0, 0, 0);
                convertView.setTag(holder);
            }
            ViewHolder vHolder = (ViewHolder) convertView.getTag();

            // The icon and the arrow are squares with side detailIconX, centred vertically, with
            // the arrow at the end.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeSet.detailIconX, sizeSet.detailIconX);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            vHolder.ivIcon.setLayoutParams(params);
            // The icon is looked up in the picture cache by the row's key.
            vHolder.ivIcon.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable(itemInfo.getIconName()));
            params = new RelativeLayout.LayoutParams(sizeSet.detailIconX, sizeSet.detailIconX);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            vHolder.ivMore.setLayoutParams(params);
            vHolder.ivMore.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_hq_more"));
            // INVISIBLE keeps the arrow's space so titles line up. Empty content uses GONE so the
            // title gets the whole row.
            vHolder.ivMore.setVisibility(itemInfo.isShowMore() ? View.VISIBLE : View.INVISIBLE);

            vHolder.tvTitle.setTextSize(sizeSet.detailTitleSize);
            vHolder.tvTitle.setTextColor(colorSet.detailTitleColor);
            vHolder.tvTitle.setText(itemInfo.getTitle());

            if (TextUtils.isEmpty(itemInfo.getContent())) {
                vHolder.tvContent.setVisibility(View.GONE);
            } else {
                vHolder.tvContent.setVisibility(View.VISIBLE);
                vHolder.tvContent.setTextSize(sizeSet.detailContentSize);
                vHolder.tvContent.setTextColor(colorSet.detailContentColor);
                vHolder.tvContent.setText(itemInfo.getContent());
            }

            vHolder.viewLine.setBackgroundColor(colorSet.detailLineColor);
            // The divider is hidden only under the last row.
            if (position == listInfo.size() - 1) {
                vHolder.viewLine.setVisibility(View.GONE);
            } else {
                vHolder.viewLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Holds a row's child views and is stored as that row's tag, so later binds skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        ImageView ivIcon;
        ImageView ivMore;
        TextView tvTitle;
        TextView tvContent;
        View viewLine;
    }

    /**
     * 返回告警类型
     */
    public String getWarningType() {
        // Maps warningType codes to one of four category titles: "605" gives "财务指标" and "10002"
        // gives "技术指标". Empty, null or unknown codes give the general "预警". The result is both the
        // alert row's title and the key for routing its tap, so warningType should not change
        // between showDialog and a tap.
        if (TextUtils.isEmpty(warningType)) {
            return "预警";
        }

        switch (warningType) {
            case "604":
            case "605":
            case "606":
                return "财务指标";
            case "571":
            case "601":
            case "602":
            case "603":
                return "盘口指标";
            case "521":
            case "522":
            case "511":
            case "607":
            case "608":
                return "股价提醒";
            case "100":
            case "101":
            case "102":
            case "103":
            case "300":
            case "301":
            case "302":
            case "303":
            case "304":
            case "305":
            case "306":
            case "307":
            case "400":
            case "401":
            case "402":
            case "403":
            case "551":
            case "561":
            case "10000":
            case "10001":
            case "10002":
            case "10003":
                return "技术指标";
        }
        return "预警";
    }

    public void setSetCode(int setCode) {
        this.setCode = setCode;
    }

    public int getSetCode() {
        return setCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTipWord(String tipWord) {
        this.tipWord = tipWord;
    }

    public void setDelayMin(String delayMin) {
        this.delayMin = delayMin;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    /**
     * Stores the text. If showDialog already added a margin row, it patches that row's content in
     * place and redraws the list. Otherwise the text is used when the row is built.
     */
    public void setRzrq(String rzrq) {
        this.rzrq = rzrq;
        if (rzrqIndex != -1 && list != null && adapter != null) {
            list.get(rzrqIndex).setContent(this.rzrq);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole text, prefix included, so showDialog will not append the stored date
     * afterwards.
     */
    public void setLevelDate(String date) {
        level2 = date;
    }

    /**
     * Same in-place update as setRzrq, applied to the connect row.
     */
    public void setHgt(String hgt) {
        this.hgt = hgt;
        if (hgtIndex != -1 && list != null && adapter != null) {
            list.get(hgtIndex).setContent(this.hgt);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLevle2(boolean levle2) {
        isLevle2 = levle2;
    }

    public void setMarkFlag(String markFlag) {
        this.markFlag = markFlag;
    }

    public String getMarkFlag() {
        return markFlag;
    }

    public void setXgFlag(int xgFlag) {
        this.xgFlag = xgFlag;
    }

    public void setKcbFlag(boolean kcbFlag) {
        this.kcbFlag = kcbFlag;
    }

    public void setHkFlag(boolean hkFlag) {
        this.hkFlag = hkFlag;
    }

    public void setUsFlag(boolean usFlag) {
        this.usFlag = usFlag;
    }

    public void setZczFlag(boolean zczFlag) {
        this.zczFlag = zczFlag;
    }

    public void setJjFlag(boolean jjFlag) {
        this.jjFlag = jjFlag;
    }

    public void setZqFlag(int zqFlag) {
        this.zqFlag = zqFlag;
    }

    public void setBjzqFlag(boolean bjzqFlag) {
        this.bjzqFlag = bjzqFlag;
    }

    public void setHgtFlag(int hgtFlag) {
        this.hgtFlag = hgtFlag;
    }

    public void setZlhyFlag(boolean zlhyFlag) {
        this.zlhyFlag = zlhyFlag;
    }

    public void setAbFlag(boolean abFlag) {
        this.abFlag = abFlag;
    }

    public void setHkdFlag(boolean hkdFlag) {
        this.hkdFlag = hkdFlag;
    }

    /**
     * Null or empty input is ignored, so the previous tip is kept. Each "#$" becomes a line break:
     * "a#$b" becomes "a", a newline and "b". The dollar sign is escaped because replaceAll takes a
     * regular expression.
     */
    public void setTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        if (tip.contains("#$")) {
            tip = tip.replaceAll("#\\$", "\n");
        }
        this.tip = tip;
    }

    public void setRzrqFlag(boolean rzrqFlag) {
        this.rzrqFlag = rzrqFlag;
    }

    public void setRzrqTitle(String rzrqTitle) {
        this.rzrqTitle = rzrqTitle;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }

    public void setKwjcFlag(boolean kwjcFlag) {
        this.kwjcFlag = kwjcFlag;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isT0Flag() {
        return t0Flag;
    }

    public void setT0Flag(boolean t0Flag) {
        this.t0Flag = t0Flag;
    }

    public boolean isCzlhyFlag() {
        return czlhyFlag;
    }

    public void setCzlhyFlag(boolean czlhyFlag) {
        this.czlhyFlag = czlhyFlag;
    }

    public boolean isLqhyFlag() {
        return lqhyFlag;
    }

    public void setLqhyFlag(boolean lqhyFlag) {
        this.lqhyFlag = lqhyFlag;
    }

    public void setKcbCzcFlag(boolean kcbCzcFlag) {
        this.kcbCzcFlag = kcbCzcFlag;
    }

    public void setNewKcbCzcFlag(boolean newKcbCzcFlag) {
        this.newKcbCzcFlag = newKcbCzcFlag;
    }

    public void setKcbCDRCzcFlag(boolean kcbCDRCzcFlag) {
        this.kcbCDRCzcFlag = kcbCDRCzcFlag;
    }

    public void setNewKcbCDRCzcFlag(boolean newKcbCDRCzcFlag) {
        this.newKcbCDRCzcFlag = newKcbCDRCzcFlag;
    }
}
