/*
 * Shows a dismissible scrolling notice bar on the quote detail screen, filled from a system-info
 * request sent each time the security changes. InitView builds the hidden bar (notice icon,
 * TextSwitcher, close icon) and schedules a height reset. SetZqInfo calls requestSysInfo, whose
 * protobuf callback refills the shared tipTitle and tipContent lists and the tips text. The bar
 * becomes visible only if the notice for that market type was not dismissed today; the close icon
 * records that dismissal in shared preferences under a key for each market type. Tapping the text
 * either opens a single URL notice or shows every title and content in a dialog.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class UIHolidayInfoBar extends UIHqggChildViewBase {
    private float fontSize;        // 消息字体大小
    private float edge;            // margin
    private float iconWidth;        // 左右图标的宽度和高度
    private float height;            // 行情field 高度
    //滚动通告控件
    private RelativeLayout marqueeLayout;
    private tdxSharedReferences mSharedPref;
    private TextSwitcher textSwitcher;
    /**
     * tipTitle and tipContent are parallel lists: entry i in each comes from the same response
     * record. Both are rebuilt on each non-empty response and read by the text click handler.
     */
    private ArrayList<String> tipTitle;
    private ArrayList<String> tipContent;
    /**
     * The same builder instance is handed to the switcher at init, and each response clears and
     * refills it rather than replacing it.
     */
    private StringBuilder tips;
    /**
     * Market code of the last request; the close icon uses it to pick the preference key.
     */
    private int curSetCode;

    public UIHolidayInfoBar(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler hand, Context Mainv) {
        super.InitView(hand, Mainv);
        mSharedPref = new tdxSharedReferences(mContext);
        marqueeLayout = initTextSwitch();

        // After 100 ms on the handler, the WRAP_CONTENT height set in initTextSwitch is replaced
        // with the scaled NoticeHeight; with a null handler the height stays wrapped.
        resetViewDelayed(hand);

        if (marqueeLayout != null) {
            SetShowView(marqueeLayout);
        }
        return marqueeLayout;
    }

    @Override
    protected void SetZqInfo(int setcode, String szZqcode, String szZqmc) {
        // Each security change sends a new request; an empty code sends nothing and leaves the
        // current notice as it is.
        requestSysInfo(setcode, szZqcode);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int iid, tdxParam tdxData, long wParam) {
        return super.onNotify(iid, tdxData, wParam);
    }

    @Override
    public int OnParentNotify(Message msg) {
        // No message ids are handled here; every message goes to the base class.
        switch (msg.what) {
        }
        return super.OnParentNotify(msg);
    }


    @Override
    protected void onInvalidate() {
        super.onInvalidate();
    }

    private void resetViewDelayed(Handler handler){
        if(handler!=null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeight(marqueeLayout);
                }
            },100);
        }
    }

    private void resetHeight(View view){
        if(view!=null && view.getLayoutParams() != null) {
            // The configured height is scaled by GetValueByVRate, like the other sizes in this
            // bar.
            view.getLayoutParams().height = tdxAppFuncs.getInstance().GetValueByVRate(height);
            view.requestLayout();
        }
    }

    /**
     * 初始化各个控件的大小
     */
    private void initSize() {
        // All sizes come from the "ZXGridHead" size section and must be read before any views are
        // built, because the view factory and the layout params use them.
        edge = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead", "Edge");
        fontSize = tdxSizeSetV2.getInstance().GetTdxFontInfo("ZXGridHead", "HolidayFont").m_fSize;
        iconWidth = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead", "NoticeIconX");
        height = tdxSizeSetV2.getInstance().GetTdxEdge("ZXGridHead", "NoticeHeight");
    }

    /**文字滚动通告
     *
     * @return 返回包含文字滚动通告所有控件布局
     */
    private RelativeLayout initTextSwitch(){
        // Must run first: the font size, edge, icon width and height are used by the code below.
        initSize();
        tipTitle = new ArrayList<>();
        tipContent = new ArrayList<>();
        tips = new StringBuilder();
        //所有控件容器
        marqueeLayout = new RelativeLayout(mContext);
        marqueeLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("ZXGridHead", "HolidayBackColor"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        marqueeLayout.setLayoutParams(layoutParams);
        textSwitcher = new TextSwitcher(mContext);
        // The TextSwitcher calls this factory for each child it holds. Each child is a one-line
        // marquee TextView; setSelected(true) starts the scrolling and a repeat limit of -1 makes
        // it repeat forever.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mContext);
                tdxLogOut.i("tdx", "jdoe UIXcHqZxgView makeView: " + textView);
                textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(fontSize));
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("ZXGridHead", "HolidayTxtColor"));
                textView.setHorizontallyScrolling(true);
                textView.setFocusableInTouchMode(true);
                textView.setLines(1);
                textView.setMarqueeRepeatLimit(-1);
                textView.setFocusable(true);
                textView.setSelected(true);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                int fpad = tdxAppFuncs.getInstance().GetValueByVRate(5);
                textView.setPadding(fpad,0,fpad,0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                FrameLayout.LayoutParams lpa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lpa);
                return textView;
            }
        });
        // Shows the still-empty tips text until a response arrives.
        textSwitcher.setText(tips);
        ImageView noticeIcon = new ImageView(mContext);
        // A generated id lets the text switcher be placed RIGHT_OF this icon.
        noticeIcon.setId(View.generateViewId());
        noticeIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_marquee_remind"));
        noticeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(iconWidth),
                tdxAppFuncs.getInstance().GetValueByVRate(iconWidth));
        iconParams.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(edge));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        noticeIcon.setLayoutParams(iconParams);
        marqueeLayout.addView(noticeIcon);

        // Text width is the screen width minus twice the scaled edge plus icon width, leaving room
        // for an icon and a margin on each side; for example, a width of 1080 with a scaled total
        // of 120 gives 960.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate((edge + iconWidth)*2f),
                tdxAppFuncs.getInstance().GetValueByVRate(height));
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.RIGHT_OF, noticeIcon.getId());
        textSwitcher.setLayoutParams(textParams);
        // Reused across clicks and cleared at the start of each dialog build.
        final StringBuilder content = new StringBuilder();
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a response has filled both lists.
                if (tipTitle != null && !tipTitle.isEmpty() && tipContent != null && !tipContent.isEmpty()) {
                    // A single notice whose content is an http URL is opened as a native page with
                    // NoTopBarFlag set, instead of showing the dialog.
                    if (tipTitle.size() < 2 && tipTitle.size() == tipContent.size() && ToolUtil.isHttpUrl(tipContent.get(0))) {
                        JSONObject obj = new JSONObject();
                        JSONObject paramObj = new JSONObject();
                        try {
                            paramObj.put("NoTopBarFlag", 1);
                            String openUrl = tipContent.get(0);
                            obj.put("OpenName", "通知提醒").put("OpenUrl", openUrl).
                                    put("OpenType", "native").put("OpenParam", paramObj.toString());
                            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl",obj.toString(),null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Otherwise every title and content pair is joined into HTML: each title is
                    // enlarged and shown in the dialog's title color, its content follows on the
                    // next line, and entries are separated by <br>.
                    content.delete(0,content.length());
                    // %X prints the int color as unsigned hex, so 0xFF3366CC becomes #FF3366CC.
                    String fontstr = String.format("<font color=%s><big>",
                            String.format("#%X", RichCoinDialogUtil.getInstance().getTitleColor()));
                    for (int i = 0; i < tipTitle.size(); i++) {
                        if (i == 0) {
                            content.append(fontstr).
                                    append(tipTitle.get(0)).
                                    append("</big></font><br>").
                                    append(tipContent.get(0));
                        } else {
                            content.append("<br>").
                                    append(fontstr).
                                    append(tipTitle.get(i)).
                                    append("</big></font><br>").
                                    append(tipContent.get(i));
                        }
                    }
                    RichCoinDialogUtil.getInstance().showTipsDialog(mContext,"提醒事项",content.toString(),"知道了");
                }
            }
        });
        marqueeLayout.addView(textSwitcher);
        ImageView closeIcon = new ImageView(mContext);
        closeIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_marquee_close"));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores today's date under the key for this market type and hides the bar; the
                // response callback compares against this key to keep the bar hidden for the rest
                // of the day.
                if(marqueeLayout != null){
                    Date nowDate = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    // Market type is 1 when IsABStock, 2 when IsHKStockDomain, 3 when
                    // IsMgStockDomain and 4 when IsQhStockDomain, checked in that order, and 99
                    // otherwise.
                    int  stkType = tdxStaticFuns.IsABStock(curSetCode) ? 1:
                            tdxStaticFuns.IsHKStockDomain(curSetCode) ? 2:
                                    tdxStaticFuns.IsMgStockDomain(curSetCode) ? 3:
                                            tdxStaticFuns.IsQhStockDomain(curSetCode) ? 4 :99;
                    mSharedPref.putValue("GGHOLIDAYNOTICE"+stkType, format.format(nowDate));
                    marqueeLayout.setVisibility(View.GONE);
                }
            }
        });
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(iconWidth),
                tdxAppFuncs.getInstance().GetValueByVRate(iconWidth));
        closeIconParams.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(edge));
        closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeIcon.setLayoutParams(closeIconParams);
        marqueeLayout.addView(closeIcon);

        // Starts hidden; only the response callback can make it visible.
        marqueeLayout.setVisibility(View.GONE);
        return marqueeLayout;
    }

    private void requestSysInfo(int setcode, String curCode) {
        if (TextUtils.isEmpty(curCode)) {
            return;
        }
        // Set before sending, so a tap on the close icon refers to the security being requested.
        curSetCode = setcode;
        ProtocolMp.pb_sysinfo_req.Builder builder = ProtocolMp.pb_sysinfo_req.newBuilder();
        ProtocolMp.PBPublicReqHead.Builder headbuilder = ProtocolMp.PBPublicReqHead.newBuilder();
        headbuilder.setTarget(0).setCharSet("GBK");
        builder.setHead(headbuilder.build());
        builder.setSetCode(setcode).setCode(curCode).setShowType(0);
        final ProtocolMp.pb_sysinfo_req sysInfoReq = builder.build();
        // The request is sent on "HQSession" and the answer arrives in onCallBack; failures
        // reported through exception() are ignored and leave the bar as it was.
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBSYSINFO", sysInfoReq, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] bytes) {
                try {
                    // Bytes that cannot be parsed throw InvalidProtocolBufferException, which is
                    // caught below, leaving lists and visibility unchanged.
                    ProtocolMp.pb_sysinfo_ans sysInfoRsp = ProtocolMp.pb_sysinfo_ans.parseFrom(bytes);
                    if (sysInfoRsp == null) {
                        return;
                    }
                    List<ProtocolMp.pb_sysinfo_ans.OneSysinfo > infoList = sysInfoRsp.getListList();
                    // An empty list returns before anything is cleared, so the previous notices
                    // and visibility stay in place.
                    if (infoList==null ||infoList.size()==0)
                        return;
                    if(tipTitle!=null && tipContent!=null){
                        tipTitle.clear();
                        tipContent.clear();
                    }
                    for (int i = 0; i < infoList.size(); i++) {
                        tipTitle.add(i,infoList.get(i).getTitle());
                        tipContent.add(i,infoList.get(i).getContent());
                    }
                    // Titles are joined with two trailing spaces each, so titles A and B give "A
                    // B  ".
                    tips.delete(0,tips.length());
                    for (String title : tipTitle) {
                        tips.append(title).append("  ");
                    }
                    // With exactly one record, a URL notice scrolls its title and any other single
                    // notice scrolls its content instead of its title.
                    if(tipContent.size() == 1 && ToolUtil.isHttpUrl(tipContent.get(0))){
                        tips.delete(0,tips.length());
                        tips.append(tipTitle.get(0));
                    } else if(tipContent.size() == 1 && tipTitle.size() == tipContent.size()){
                        tips.delete(0,tips.length());
                        tips.append(tipContent.get(0));
                    }
                    if(textSwitcher==null || tips==null || tips.length() == 0 || marqueeLayout == null)
                        return;
                    textSwitcher.setText(tips);
                    // Uses the same mapping as the close icon, but on the set code from the
                    // response, so both read and write the same preference key.
                    int stkType = tdxStaticFuns.IsABStock(sysInfoRsp.getSetCode()) ? 1:
                            tdxStaticFuns.IsHKStockDomain(sysInfoRsp.getSetCode()) ? 2:
                            tdxStaticFuns.IsMgStockDomain(sysInfoRsp.getSetCode()) ? 3:
                                    tdxStaticFuns.IsQhStockDomain(sysInfoRsp.getSetCode()) ? 4 :99;
                    String sharedValue = mSharedPref.getStringValue("GGHOLIDAYNOTICE"+stkType);
                    // The bar is shown when this market type was never dismissed or was dismissed
                    // on another day. It is hidden when this market type was dismissed today.
                    if (sharedValue == null) {
                        marqueeLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    Date nowDate = new Date();
                    // The stored date is compared as a yyyyMMdd string in the default time zone,
                    // so a dismissal lapses at local midnight.
                    String nowDateStr = new SimpleDateFormat("yyyyMMdd").format(nowDate);
                    if (!nowDateStr.equals(sharedValue)) {
                        marqueeLayout.setVisibility(View.VISIBLE);
                    } else {
                        marqueeLayout.setVisibility(View.GONE);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int i, String s) {

            }
        });

    }
}
