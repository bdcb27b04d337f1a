/*
 * Builds a horizontal bar view that shows a broker logo, broker name, account-type icon, masked
 * account number, and refresh and switch-account controls, and opens a bottom dialog that hosts a
 * web page for switching accounts. One shared instance holds size and color settings read from the
 * "JYCCBAR" settings domain, and createJyccBar uses them to style every child view. createJyccBar
 * stores the logo, broker name, account-type icon and account text on the root view under fixed
 * tag keys. processChangeAcc later reads them back and fills them from account info queried for a
 * session string. ShowDialog sizes its dialog by the number of trade sessions and reports
 * dismissal through the callback set with setDismissCallback.
 */
package com.syvitix.zxgListViewZSV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.Control.tdxWebView;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhq.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxJyccBarUtil {
    /**
     * Created on the first getInstance call and reused afterwards, so every bar built through it
     * shares the same size and color sets and the same dialog field.
     */
    private static TdxJyccBarUtil singleInstance;
    private SizeSet sizeSet;
    private ColorSet colorSet;
    /**
     * Only the dialog from the most recent ShowDialog call; closeDialog cannot reach earlier ones,
     * although each one is also kept as a tag on its own bar view.
     */
    private Dialog mDialog;

    /**
     * Tag keys under which createJyccBar stores child views on the bar root, so processChangeAcc
     * can find them given only the root view.
     */
    private static final int TAG_LOGO = R.id.tag_jycclogo;
    private static final int TAG_QSMC = R.id.tag_jyccqsmc;
    private static final int TAG_ACCOUNT_TYPE = R.id.tag_jycctype;
    private static final int TAG_ZHINFO = R.id.tag_jycczhinfo;
    /**
     * May be null; the dismiss listener in ShowDialog checks it before calling it.
     */
    DialogCallback dismissCallback;

    public TdxJyccBarUtil(){
        sizeSet = new SizeSet();
        colorSet = new ColorSet();
    }

    public static TdxJyccBarUtil getInstance(){
        if(singleInstance == null){
            singleInstance = new TdxJyccBarUtil();
        }
        return singleInstance;
    }

    /**
     * 获取栏目高度
     * @return
     */
    public int getBarHeight(){
        return sizeSet.barHeight;
    }

    /**
     * 创建交易持仓栏
     * @param context
     * @return
     */
    public View createJyccBar(Context context){
        // Declared final so the click listeners below can pass this root to ShowDialog, which
        // stores the dialog as a tag on it.
        final RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(colorSet.backColor);
        /**
         * logo
         */
        ImageView logoImg = new ImageView(context);
        Drawable logoImgDraw = tdxPicManage.getInstance().GetCacheDrawable("icon");
        logoImg.setImageDrawable(logoImgDraw);
        logoImg.setId(View.generateViewId());
        RelativeLayout.LayoutParams logoImgParams = new RelativeLayout.LayoutParams(sizeSet.logoWidth, sizeSet.logoHeight);
        logoImg.setLayoutParams(logoImgParams);
        // -1 is RelativeLayout.TRUE, which switches the verb on; rules added later without a
        // subject pass the same value implicitly.
        logoImgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        logoImgParams.leftMargin = sizeSet.logoEdge;
        layout.setTag(TAG_LOGO, logoImg);
        /**
         * 资金账号，券商信息
         */
        RelativeLayout relativeInfo = new RelativeLayout(context);
        relativeInfo.setId(View.generateViewId());
        RelativeLayout.LayoutParams relativeInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeInfo.setLayoutParams(relativeInfoParams);
        relativeInfoParams.leftMargin = sizeSet.zhInfoEdge;

        /**
         * 刷新
         */
        ImageView refreshImg = new ImageView(context);
        Drawable refreshImgDraw = tdxPicManage.getInstance().GetCacheDrawable("img_zxgjycc_refresh");
        refreshImg.setImageDrawable(refreshImgDraw);
        refreshImg.setId(View.generateViewId());
        RelativeLayout.LayoutParams refreshImgParams = new RelativeLayout.LayoutParams(sizeSet.refreshImgWidth, sizeSet.refreshImgWidth);
        refreshImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        refreshImg.setLayoutParams(refreshImgParams);
        // Throttles taps: the first tap marks the view's tag, and a posted task clears it 2000 ms
        // later, so taps in between only show a toast. The refresh steps run in order: set the
        // flag, drop the cached data, then request new data.
        refreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() != null){
                    Toast.makeText(context, "操作过快,请稍后点击操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                v.setTag("1");
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setTag(null);
                    }
                }, 2000);
                TdxJyccUtil.getInstance().setRefreshFlag(true);
                TdxJyccUtil.getInstance().cleanCurJyccData();
                TdxJyccUtil.getInstance().refreshJyccInfo(context);
            }
        });
        /**
         * 刷新文本
         */
        TextView refreshText = new TextView(context);
        refreshText.setId(View.generateViewId());
        refreshText.setText("刷新");
        refreshText.setGravity(Gravity.CENTER);
        refreshText.setPadding(2, 0, 0, 0);
        refreshText.setSingleLine();
        refreshText.setTextSize(sizeSet.fontOther);
        refreshText.setTextColor(colorSet.refreshColor);
        // Same throttle, but keyed on this view's own tag, so a tap on the icon and a tap on the
        // text within the same 2 seconds both trigger a refresh.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() != null){
                    Toast.makeText(context, "操作过快,请稍后点击操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                v.setTag("1");
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setTag(null);
                    }
                }, 2000);
                TdxJyccUtil.getInstance().setRefreshFlag(true);
                TdxJyccUtil.getInstance().cleanCurJyccData();
                TdxJyccUtil.getInstance().refreshJyccInfo(context);
            }
        });
        RelativeLayout.LayoutParams refreshTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        refreshTextParams.setMarginEnd(sizeSet.refreshEdge);
        refreshText.setLayoutParams(refreshTextParams);
        /**
         * 切换账号
         */
        ImageView changeAccImg = new ImageView(context);
        Drawable changeAccImgDraw = tdxPicManage.getInstance().GetCacheDrawable("img_zxgjycc_changeacc");
        changeAccImg.setImageDrawable(changeAccImgDraw);
        changeAccImg.setId(View.generateViewId());
        RelativeLayout.LayoutParams changeAccImgParams = new RelativeLayout.LayoutParams(sizeSet.changeImgWidth, sizeSet.changeImgWidth);
        changeAccImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        changeAccImg.setLayoutParams(changeAccImgParams);
        changeAccImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(context, layout);
            }
        });
        /**
         * 切换账号文本
         */
        final TextView changeAccText = new TextView(context);
        changeAccText.setId(View.generateViewId());
        changeAccText.setSingleLine();
        changeAccText.setText("切换账号");
        changeAccText.setPadding(2, 0, 0, 0);
        changeAccText.setGravity(Gravity.CENTER);
        changeAccText.setTextSize(sizeSet.fontOther);
        changeAccText.setTextColor(colorSet.changeAccColor);
        changeAccText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TdxJyccBarUtil.getInstance().ShowDialog(context, layout);
            }
        });
        RelativeLayout.LayoutParams changeAccTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        changeAccTextParams.setMarginEnd(sizeSet.changeAccEdge);
        changeAccText.setLayoutParams(changeAccTextParams);

        /**
         * 设置相对位置
         */
        logoImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        relativeInfoParams.addRule(RelativeLayout.RIGHT_OF, logoImg.getId());
        relativeInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        changeAccTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        changeAccTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        changeAccImgParams.addRule(RelativeLayout.LEFT_OF, changeAccText.getId());
        refreshTextParams.addRule(RelativeLayout.LEFT_OF, changeAccImg.getId());
        refreshTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        refreshImgParams.addRule(RelativeLayout.LEFT_OF, refreshText.getId());

        // The generated ids set above must already exist for the RIGHT_OF and LEFT_OF rules to
        // resolve against these siblings.
        layout.addView(logoImg);
        layout.addView(relativeInfo);
        layout.addView(refreshImg);
        layout.addView(refreshText);
        layout.addView(changeAccImg);
        layout.addView(changeAccText);
        // Uses the default horizontal orientation, so the broker name comes first and the
        // account-type icon follows it with an InfoEdge left margin.
        LinearLayout accountTypeLayout = new LinearLayout(context);
        accountTypeLayout.setId(View.generateViewId());
        accountTypeLayout.setGravity(Gravity.CENTER_VERTICAL);
        /**
         * 账户类型显示
         */
        ImageView accountTypeImg = new ImageView(context);
        initAccountTypeIcon(accountTypeImg);
        /**
         * 券商名称
         */
        TextView qsmcText = new TextView(context);
        qsmcText.setGravity(Gravity.CENTER);
        qsmcText.setId(View.generateViewId());
        qsmcText.setSingleLine();
        qsmcText.setTextSize(sizeSet.fontQsmc);
        qsmcText.setTextColor(colorSet.qsmcColor);
        // Default text; processChangeAcc clears it whenever it runs for a non-empty session.
        qsmcText.setText("测试券商");
        accountTypeLayout.addView(qsmcText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizeSet.accountTypeWidth, sizeSet.accountTypeHeight);
        layoutParams.leftMargin = sizeSet.zhInfoEdge;
        accountTypeLayout.addView(accountTypeImg, layoutParams);
        // Carries no rules; the account text is placed under this row through a BELOW rule on the
        // row's id.
        RelativeLayout.LayoutParams accountTypeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setTag(TAG_QSMC, qsmcText);

        layout.setTag(TAG_ACCOUNT_TYPE, accountTypeImg);
        /**
         * 资金账号信息
         */
        TextView zhInfoText = new TextView(context);
        zhInfoText.setGravity(Gravity.CENTER);
        zhInfoText.setId(View.generateViewId());
        zhInfoText.setSingleLine();
        zhInfoText.setTextSize(sizeSet.fontZhInfo);
        zhInfoText.setTextColor(colorSet.zhInfoColor);
        zhInfoText.setText("资金账号:1123****123");
        RelativeLayout.LayoutParams zhInfoTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zhInfoText.setLayoutParams(zhInfoTextParams);
        layout.setTag(TAG_ZHINFO, zhInfoText);

        zhInfoTextParams.addRule(RelativeLayout.BELOW, accountTypeLayout.getId());
        relativeInfo.addView(accountTypeLayout, accountTypeLayoutParams);
        relativeInfo.addView(zhInfoText, zhInfoTextParams);

        /**
         * 分割线
         */
        LinearLayout divideLayout =new LinearLayout(context);
        // A thin line (GetValueByVRate(0.5f) high) pinned to the bottom; it is added last, so it
        // draws over the other children.
        divideLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("JYCCBAR", "DivideColor"));
        RelativeLayout.LayoutParams divideParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(0.5f));
        divideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideLayout.setLayoutParams(divideParams);
        layout.addView(divideLayout);
        // When a session is already current, the bar is filled at once instead of keeping the
        // default texts.
        String curJyccSession = TdxJyccUtil.getInstance().getCurJyccSession();
        if(curJyccSession != null && !curJyccSession.isEmpty()){
            processChangeAcc(context ,layout , curJyccSession);
        }
        return layout;
    }

    /**
     * 根据当前交易类型设置账户类型图标
     * @param imageView
     */
    private void initAccountTypeIcon(ImageView imageView){
        // Only the exact string "1" selects the credit-account icon; any other reply, including an
        // empty one, gives the normal icon.
        String querycurjytype = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
        boolean isCreditCode = TextUtils.equals(String.valueOf(1), querycurjytype);
        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable( isCreditCode?"img_credit_account":"img_normal_account");
        imageView.setImageDrawable(drawable);
    }
    /**
     * 切换账号
     * @param context
     * @param barView
     * @param curzh
     */
    public void processChangeAcc(Context context, View barView, String curzh){
        // Silently does nothing unless barView was built by createJyccBar, because all four tagged
        // views must be present with the expected types.
        if(TextUtils.isEmpty(curzh))
            return;
        Object logoTag = barView.getTag(TAG_LOGO);
        Object qsmcTag = barView.getTag(TAG_QSMC);
        Object zhInfoTag = barView.getTag(TAG_ZHINFO);
        Object acountTypeTag = barView.getTag(TAG_ACCOUNT_TYPE);
        if(logoTag == null || !(logoTag instanceof ImageView))
            return;
        if(qsmcTag == null || !(qsmcTag instanceof TextView))
            return;
        if(zhInfoTag == null || !(zhInfoTag instanceof TextView))
            return;
        if(acountTypeTag == null || !(acountTypeTag instanceof ImageView)){
            return;
        }

        /**
         *初始化图标
         */
        initAccountTypeIcon((ImageView)acountTypeTag);
        ImageView logoImg = (ImageView) logoTag;
        TextView qsmcText = (TextView) qsmcTag;
        TextView zhInfoText = (TextView) zhInfoTag;
        // The texts are cleared first, so an empty reply, a "#NoProcess#" reply or a JSON error
        // leaves them blank rather than showing the previous account.
        qsmcText.setText("");
        zhInfoText.setText("");
        String infoJson = tdxAppFuncs.getInstance().QueryModuleInfo("query_jyccZhInfo", curzh);
        if(TextUtils.isEmpty(infoJson) || TextUtils.equals(infoJson, "#NoProcess#"))
            return;
        try {
            int yhxxqsid = 0;
            String yhxxdlzh = "";
            JSONObject infoObject = new JSONObject(infoJson);
            // getInt and getString throw JSONException when a key is missing, which skips every
            // later step; ZJZH is optional and falls back to yhxxdlzh.
            yhxxqsid = infoObject.getInt("yhxxqsid");
            yhxxdlzh = infoObject.getString("yhxxdlzh");
            String zjzh = infoObject.optString("ZJZH", "");
            String qsmc = QsID.GetQsNameById(yhxxqsid);
            qsmcText.setText(qsmc);
            if(TextUtils.isEmpty(zjzh))
                zjzh = yhxxdlzh;
            // 账号中间部分用***遮挡
            // The trade holdings' own masking (getStrZjzh): "12345678901" becomes "123***8901",
            // seven characters or fewer keep only the last one ("1234567" gives "123***7", "12"
            // gives "1***2"), and an empty account stays empty.
            zhInfoText.setText(String.format("资金账号:%s", TdxJyccUtil.getInstance().getStrZjzh(zjzh, yhxxdlzh)));

            // The logo is looked up by broker id, for example id 12 gives the key "TDX_ID_12".
            Drawable logoDraw = tdxPicManage.getInstance().GetCacheDrawable("TDX_ID_"+yhxxqsid);
            logoImg.setImageDrawable(logoDraw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; the dismiss listener then runs the
     * callback.
     */
    public void closeDialog(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public interface DialogCallback{
        void onDismiss();
    }

    public void setDismissCallback(DialogCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * 切换账号
     * @param context
     * @param barView
     */
    public void ShowDialog(Context context , RelativeLayout barView){
        // A new dialog is created on every call, and the bar keeps it under tag_jyccdialog.
        mDialog = new Dialog(context);
        barView.setTag(R.id.tag_jyccdialog, mDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        mDialog.requestWindowFeature(1);
        tdxWebView jyccView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), context, null, 0, 0);
        if(jyccView == null)
            jyccView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), context, null, 0, 0);
        jyccView.loadUrl("file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/zxg-cc/jycc.html");
        mDialog.setContentView(jyccView.GetShowView());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dismissCallback != null){
                    dismissCallback.onDismiss();
                }
            }
        });
        Window window = mDialog.getWindow();
        // A transparent window background with bottom gravity makes the web page look like a sheet
        // rising from the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获得window窗口的属性
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度

        lp.width = tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(0);
        String tradeSessions = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeSessions", null);
        // Default height is 200 scaled units; a parsable session array replaces it with 180 plus
        // 40 per session, for example 3 sessions give 180 + 3 × 40 = 300 units. Each term is
        // scaled separately, and a parse failure keeps 200.
        lp.height = tdxAppFuncs.getInstance().GetValueByVRate(200);
        lp.alpha = 1.0f;

        if(!TextUtils.isEmpty(tradeSessions)){
            try {
                JSONArray tradeSessionsJArr = new JSONArray(tradeSessions);
                int length = tradeSessionsJArr.length();
                tdxLogOut.i("tdx", "zhangsan tdxJyccBarUtil length: "+length);
                lp.height = tdxAppFuncs.getInstance().GetValueByVRate(180) + length * tdxAppFuncs.getInstance().GetValueByVRate(40);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The size must be written back to the window before show for it to take effect.
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * 顶部字体颜色设置
     */
    public class ColorSet extends TdxXtSetLoad {
        public static final String KEY_PRE = "JYCCBAR";
        public int refreshColor;
        public int qsmcColor;
        public int zhInfoColor;
        public int backColor;
        public int changeAccColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            backColor = getTdxColorSet("BackColor");
            qsmcColor = getTdxColorSet("TxtColor");
            zhInfoColor = getTdxColorSet("InfoColor");
            refreshColor = getTdxColorSet("OtherColor");
            changeAccColor = getTdxColorSet("OtherColor");
        }
    }

    /**
     * Dimensions from the "JYCCBAR" domain, mostly scaled through getValueByVRate, with font sizes
     * read through getFontSize1080_JZ.
     */
    public class SizeSet extends TdxXtSetLoad{
        public static final String KEY_PRE = "JYCCBAR";

        public int barHeight;

        public int logoEdge;
        public int logoWidth;
        public int logoHeight;

        public int refreshEdge;
        public int changeAccEdge;

        public float fontQsmc;
        public int zhInfoEdge;
        public float fontZhInfo;
        public float fontOther;

        public int changeImgWidth;
        public int refreshImgWidth;
        /**
         * Private, but still readable by the enclosing class, which uses it to size the
         * account-type icon.
         */
        private int accountTypeWidth;
        private int accountTypeHeight;

        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void loadXtSet() {
            barHeight = getValueByVRate("Height");

            logoEdge = getValueByVRate("Edge");
            logoWidth = getValueByVRate("LogoWidth");
            logoHeight = getValueByVRate("LogoHeight");

            zhInfoEdge = getValueByVRate("InfoEdge");
            fontQsmc = getFontSize1080_JZ("QsmcFont");
            fontZhInfo = getFontSize1080_JZ("ZhFont");

            // Copies logoEdge, so it must come after logoEdge is loaded; the switch text then sits
            // as far from the right edge as the logo does from the left.
            changeAccEdge = logoEdge;

            fontOther = getFontSize1080_JZ("OtherFont");
            changeImgWidth = getValueByVRate("ChangeWidth");
            refreshEdge = getValueByVRate("RefreshEdge");

            // Both icons share the "ChangeWidth" size, and this copy depends on changeImgWidth
            // being loaded first.
            refreshImgWidth = changeImgWidth;
            accountTypeWidth = getValueByVRate("AccountTypeWidth");
            accountTypeHeight = getValueByVRate("AccountTypeHeight");
        }

        @Override
        public void onResetColor() {

        }
    }

}
