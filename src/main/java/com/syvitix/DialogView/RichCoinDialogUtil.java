/*
 * Shows the app's coin-related popup dialogs and keeps a per-account daily pick counter, all
 * through one shared singleton. Each dialog inflates a full-screen PopupWindow layout and styles
 * it from the nested ColorSet and SizeSet values, which are loaded under the "DynamicAlert"
 * domain. Button presses go back to the caller through DialogClickCallback or
 * DialogSelectCallback. The "use coin" checkbox flag and the refresh counters are stored in the
 * RICH_COIN SharedPreferences file, keyed by the current account id or a fixed fallback key. As an
 * IRegWebInterface it also receives published messages once registerSubscribeObj has run, and
 * onSendOper turns each handled value into a tips dialog, an import report or an external-link
 * prompt.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxhq.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichCoinDialogUtil implements IRegWebInterface {
    /**
     * Private, so the only instance is the one returned by getInstance.
     */
    private RichCoinDialogUtil() {
    }

    private static class ViewHolder {
        /**
         * Created when ViewHolder is first loaded, which the JVM does once, on the first
         * getInstance call; every caller then shares this object and its colorSet and sizeSet.
         */
        private static RichCoinDialogUtil instance = new RichCoinDialogUtil();
    }

    public static RichCoinDialogUtil getInstance() {
        return ViewHolder.instance;
    }

    /**
     * Day marker for the counter: getTotalRefreshCount sets it to the stored stamp, or to the
     * current time when a new day resets the count.
     */
    long lastTime;//选股次数计数的启始时间

    ///未登录时免费选股次数计数的存储键
    public static final String TOTAL_REFRESH_COUNT = "TOTAL_REFRESH_COUNT";
    ///上次计数时间
    public static final String LAST_REFRESH_TIME = "LAST_TIME";

    ///股池股超出上限的弹窗样式 0--L1弹窗  1--L2弹窗  默认L1样式
    int stockCeilingL2Type = 0;
    ///动态分组个数超出上限的弹窗样式 0--L1弹窗  1--L2弹窗  默认L2样式
    int groupLimitL2Type = 1;

    ///使用财富币选股的复选框状态
    public static final String RICH_COIN_SP = "RICH_COIN";
    /**
     * Boolean key in the RICH_COIN_SP file; getUseCoin, setUseCoin and the checkbox in
     * showStockCeiling all read or write it.
     */
    public static final String RICH_COIN_CHECKED = "RICH_COIN_CHECKED";

    ///免费刷新次数
    public static final int L1_REFRESH_COUNT = 20;
    ///L2消耗财富币刷新次数
    public static final int L2_REFRESH_COUNT = 80;

    /**
     * Subscribes this object to the values that onSendOper handles; without this call those
     * dialogs are never triggered by messages.
     */
    public void registerSubscribeObj() {
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TDX_SHOW_TIPS", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "KEY_SHOW_INDICATORS_DIALOG", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "DEALWITHZXING", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "DEALWITHZXING", "");
    }

    /**
     * Maps the stored checkbox flag to 1 or 0, giving 0 when the flag was never written.
     */
    public int getUseCoin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RICH_COIN_SP, Context.MODE_PRIVATE);
        boolean aBoolean = sharedPreferences.getBoolean(RICH_COIN_CHECKED, false);
        return aBoolean ? 1 : 0;
    }

    public void setUseCoin(Context context, String useCoin) {
        // A null or empty value leaves the stored flag as it is rather than clearing it.
        if (TextUtils.isEmpty(useCoin))
            return;
        SharedPreferences sharedPreferences = context.getSharedPreferences(RICH_COIN_SP, Context.MODE_PRIVATE);
        // Only the exact string "1" stores true; "0", "true" or any other text stores false.
        sharedPreferences.edit().putBoolean(RICH_COIN_CHECKED, useCoin.equals("1")).apply();
    }

    /**
     * 组策略选股个数上限以及组策略合集个数上限
     *
     * @param context
     * @param isUseCoin        是否允许使用财富币
     * @param richCoinDialogInfo
     * @param callback
     */
    public void showStockCeiling(Context context, boolean isUseCoin, RichCoinDialogInfo richCoinDialogInfo, DialogSelectCallback callback) {
        // Read once here and captured by the cancel and checkbox listeners below, which write the
        // RICH_COIN_CHECKED flag.
        SharedPreferences sharedPreferences = context.getSharedPreferences(RICH_COIN_SP, Context.MODE_PRIVATE);
        View v = View.inflate(context, R.layout.popwindow_rich_coin_style3, null);
        // Full-screen and focusable, so a back press or an outside touch can dismiss it; llMain's
        // dialogBackgroundColor forms the layer around the inner llDialog card.
        PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Anchored to the show view of the view manager's current view, not to the activity decor
        // view that the other dialogs use.
        mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.CENTER, 0, 0);

        LinearLayout llMain = (LinearLayout) v.findViewById(R.id.llMain);
        LinearLayout llDialog = (LinearLayout) v.findViewById(R.id.llDialog);
        LinearLayout llCheckbox = (LinearLayout) v.findViewById(R.id.llCheckbox);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvRules = (TextView) v.findViewById(R.id.tvRules);
        TextView tvContent = v.findViewById(R.id.tvContent);
        TextView tvCheckbox = v.findViewById(R.id.tvCheckbox);
        TextView tvButton1 = v.findViewById(R.id.tvButton1);
        TextView tvButton2 = v.findViewById(R.id.tvButton2);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        CheckBox checkbox = v.findViewById(R.id.checkbox);
        View viewLine1 = (View) v.findViewById(R.id.viewLine1);
        View viewLine2 = (View) v.findViewById(R.id.viewLine2);
        View viewLine3 = (View) v.findViewById(R.id.viewLine3);
        RelativeLayout rlButton1 = v.findViewById(R.id.rlButton1);
        RelativeLayout rlButton2 = v.findViewById(R.id.rlButton2);
        RelativeLayout rlButtonCancel = (RelativeLayout) v.findViewById(R.id.rlButtonCancel);

        llMain.setBackgroundColor(colorSet.dialogBackgroundColor);
        // The shape resource is cast to GradientDrawable so that its fill can be replaced by the
        // themed backColor; the cast only works while that resource is a shape drawable.
        GradientDrawable llDialogDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_rich_coin_bg);
        llDialogDrawable.setColor(colorSet.backColor);
        llDialog.setBackground(llDialogDrawable);
        tvTitle.setTextColor(colorSet.titleColor);
        tvTitle.setTextSize(sizeSet.textSizeBig);
        tvContent.setTextColor(colorSet.txtColor);
        tvContent.setTextSize(sizeSet.textSizeNormal);
        tvButton1.setTextColor(colorSet.titleColor);
        tvButton1.setTextSize(sizeSet.textSizeBig);
        tvButton2.setTextColor(colorSet.titleColor);
        tvButton2.setTextSize(sizeSet.textSizeBig);
        tvCancel.setTextColor(colorSet.cancelTxtColor);
        tvCancel.setTextSize(sizeSet.textSizeBig);
        viewLine1.setBackgroundColor(colorSet.divideColor);
        viewLine2.setBackgroundColor(colorSet.divideColor);
        viewLine3.setBackgroundColor(colorSet.divideColor);
        // On the coin path the title, content and both button labels come from richCoinDialogInfo,
        // which must then be non-null and hold at least two buttons, or get(1) throws.
        if (isUseCoin) {
            tvRules.setTextColor(colorSet.tipsTxtColor);
            tvRules.setTextSize(sizeSet.textSizeNormal);
            tvCheckbox.setTextColor(colorSet.tipsTxtColor);
            tvCheckbox.setTextSize(sizeSet.textSizeSmall);
            Drawable unCheck = tdxAppFuncs.getInstance().GetResDrawable("img_rich_coin_unchecked");
            Drawable check = tdxAppFuncs.getInstance().GetResDrawable("img_rich_coin_checked");
            // The checked entry is added before the empty state set because a StateListDrawable
            // uses the first matching entry and an empty set matches every state; in reverse order
            // the unchecked image would always show.
            StateListDrawable mSelectorDrawable = new StateListDrawable();
            mSelectorDrawable.addState(new int[]{android.R.attr.state_checked}, check);
            mSelectorDrawable.addState(new int[]{}, unCheck);
            // A transparent button drawable hides the platform check mark, so only the background
            // selector is visible, drawn in a square of iconWidth.
            checkbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            checkbox.getLayoutParams().height = checkbox.getLayoutParams().width = sizeSet.iconWidth;
            checkbox.setBackground(mSelectorDrawable);

            tvTitle.setText(richCoinDialogInfo.getTitle());
            tvContent.setText(richCoinDialogInfo.getContent());
            List<RichCoinDialogInfo.DialogButton> buttons = richCoinDialogInfo.getButtons();
            tvButton1.setText(buttons.get(0).getValue());
            tvButton2.setText(buttons.get(1).getValue());
        } else {//不使用财富币时不显示规则和复选框
            tvRules.setVisibility(View.GONE);
            llCheckbox.setVisibility(View.GONE);
            tvContent.setText("对不起，您当前的动态分组个数已达上限，您可以选择开通L2或者消耗10个财富币来进行扩容");
            tvContent.setGravity(Gravity.CENTER);
        }

        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRichCoinRules(context);
            }
        });

        rlButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSure1();
                // Clearing the dismiss listener before dismissing stops it from also calling
                // onCancel, so a press here reports only onSure1.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
            }
        });

        rlButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSure2();
                // Same ordering as the first button, so only onSure2 is reported.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
            }
        });

        rlButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                // Cancelling also resets the stored coin flag to false, whatever the checkbox
                // showed.
                sharedPreferences.edit().putBoolean(RICH_COIN_CHECKED, false).apply();
                // The listener is removed after onCancel has already run, so cancel is reported
                // exactly once.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
            }
        });

        //弹窗关闭时回调取消
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reached for dismissals that no button started, such as a back press or an
                // outside touch, so each of those still ends in onCancel.
                callback.onCancel();
            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click stores the new checked state at once, so the flag survives a later
                // dismissal by outside touch; only the cancel button resets it.
                sharedPreferences.edit().putBoolean(RICH_COIN_CHECKED, checkbox.isChecked()).apply();
            }
        });
    }

    /**
     * 股池股消耗财富币个数样式
     *
     * @param context
     * @param callback
     */
    public void showStockCeilingL2(Context context, DialogClickCallback callback) {
        // Shows the shared confirm dialog with the rules link and checkbox visible; onSure fires
        // on the confirm label and onCancel on the cancel label.
        showCommonDialog(context, true, "提示", "对不起，您今日的免费选股次数已达上限，后续选股将每次消耗5个财富币", "财富币选股", "取消", callback);
    }

    /**
     * 不足5个财富币时弹窗
     *
     * @param context
     * @param callback
     */
    public void showEarnRichCoin(Context context, DialogClickCallback callback) {
        // Passes false, so the rules link and checkbox are hidden and the only offer is the
        // confirm label that leads to earning coins.
        showCommonDialog(context, false, "提示", "对不起，您当前的财富币不足5个，请赚取财富币之后再行选股", "去赚财富币", "取消", callback);
    }

    /**
     * 动态分组个数超限消耗财富币样式
     *
     * @param context
     * @param callback
     */
    public void showGroupLimitL2(Context context, DialogClickCallback callback) {
        // Same layout as showStockCeilingL2, with the rules link and checkbox shown.
        showCommonDialog(context, true, "提示", "对不起，您的动态分组个数已达上限，您可以使用10个财富币进行扩容，或者删除一些不常用动态分组进行添加", "财富币扩容", "取消", callback);
    }

    /**
     * 公共确认弹窗
     *
     * @param context
     * @param b        是否显示规则和复选框
     * @param title
     * @param content
     * @param sureStr
     * @param cancelStr
     * @param callback
     */
    private void showCommonDialog(Context context, boolean b, String title, String content, String sureStr, String cancelStr, DialogClickCallback callback) {
        // Uses the two-button style2 layout. Unlike showStockCeiling it sets no dismiss listener
        // and never touches the checkbox flag, so closing it by back press or outside touch calls
        // neither callback method.
        View v = View.inflate(context, R.layout.popwindow_rich_coin_style2, null);
        PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Anchored to the main activity's decor view.
        mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        LinearLayout llMain = (LinearLayout) v.findViewById(R.id.llMain);
        LinearLayout llDialog = (LinearLayout) v.findViewById(R.id.llDialog);
        LinearLayout llCheckbox = (LinearLayout) v.findViewById(R.id.llCheckbox);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvRules = (TextView) v.findViewById(R.id.tvRules);
        TextView tvContent = v.findViewById(R.id.tvContent);
        TextView tvCheckbox = v.findViewById(R.id.tvCheckbox);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        TextView tvSure = (TextView) v.findViewById(R.id.tvSure);
        CheckBox checkbox = v.findViewById(R.id.checkbox);
        View viewLine1 = (View) v.findViewById(R.id.viewLine1);
        View viewLine2 = (View) v.findViewById(R.id.viewLine2);

        llMain.setBackgroundColor(colorSet.dialogBackgroundColor);
        GradientDrawable llDialogDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_rich_coin_bg);
        llDialogDrawable.setColor(colorSet.backColor);
        llDialog.setBackground(llDialogDrawable);
        tvTitle.setTextColor(colorSet.titleColor);
        tvTitle.setTextSize(sizeSet.textSizeBig);
        tvContent.setTextColor(colorSet.txtColor);
        tvContent.setTextSize(sizeSet.textSizeNormal);
        tvCancel.setTextColor(colorSet.cancelTxtColor);
        tvCancel.setTextSize(sizeSet.textSizeBig);
        tvSure.setTextColor(colorSet.ctrlTxtColor);
        tvSure.setTextSize(sizeSet.textSizeBig);
        viewLine1.setBackgroundColor(colorSet.divideColor);
        viewLine2.setBackgroundColor(colorSet.divideColor);
        if (b) {
            tvRules.setTextColor(colorSet.tipsTxtColor);
            tvRules.setTextSize(sizeSet.textSizeNormal);
            tvCheckbox.setTextColor(colorSet.tipsTxtColor);
            tvCheckbox.setTextSize(sizeSet.textSizeSmall);
            Drawable unCheck = tdxAppFuncs.getInstance().GetResDrawable("img_rich_coin_unchecked");
            Drawable check = tdxAppFuncs.getInstance().GetResDrawable("img_rich_coin_checked");
            StateListDrawable mSelectorDrawable = new StateListDrawable();
            mSelectorDrawable.addState(new int[]{android.R.attr.state_checked}, check);
            mSelectorDrawable.addState(new int[]{}, unCheck);
            checkbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            checkbox.getLayoutParams().height = checkbox.getLayoutParams().width = sizeSet.iconWidth;
            checkbox.setBackground(mSelectorDrawable);
        } else {
            tvRules.setVisibility(View.GONE);
            llCheckbox.setVisibility(View.GONE);
        }

        // Each null or empty text keeps the layout's default string for that view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(sureStr)) {
            tvSure.setText(sureStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }

        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRichCoinRules(context);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null; the dialog then just closes.
                if (callback != null) {
                    callback.onCancel();
                }
                mPopupWindow.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSure();
                }
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 分组个数达到上限150个弹窗
     *
     * @param context
     */
    public void showTotalGroupLimit(Context context) {
        // Single-button notice with content aligned to the left by default.
        showTipsDialog(context, "提示", "对不起，您的动态分组+自选分组累计个数已达上限150个，您可以删除一些不常用动态分组再进行添加", "确定");
    }

    /**
     * 点击查看财富币次数规则
     *
     * @param context
     */
    public void showRichCoinRules(Context context) {
        // The rules text is built in here; it contains no '<' and '>' pair, so showTipsDialog sets
        // it as plain text and the "\n" characters break the lines.
        String rules = "一、选股范畴：\n 选股包含策略选股、动态分组刷新、小达机器人选股。\n二、小达机器人选股次数不设限制，指标类选股用户每日可免费使用20次（包括指标平台和动态分组）。";
        showTipsDialog(context, "财富币次数规则", rules, "知道了");
    }

    /**
     * 动态分组刷新设置帮助提示窗口
     *
     * @param context
     */
    public void showDTFZSettingTips(Context context, String title, String content, boolean b) {
        // b is passed through as showTipsDialog's flag for centering the content.
        showTipsDialog(context, title, content, "知道了", b);
    }

    /**
     * 导入公式提示
     *
     * @param context
     * @param data
     */
    public void showImportIndicators(Context context, String data) {
        // Expects data to be a JSON object; any parse error below is caught and printed, and in
        // that case no dialog appears.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A non-empty errorInfo takes priority: it is shown alone and the result lists are
            // ignored.
            String errorInfo = jsonObject.optString("errorInfo");
            if (!TextUtils.isEmpty(errorInfo)) {
                showTipsDialog(context, "导入公式提示", errorInfo, "确定");
                return;
            }
            // Collects the report in order: duplicate-name failures, one error line, then the
            // imported names.
            StringBuffer stringBuffer = new StringBuffer();
            String passwordZb = jsonObject.optString("passwordZb");
            String successZb = jsonObject.optString("successZb");
            String errorZb = jsonObject.optString("errorZb");
            // Each of the three fields must itself hold JSON array text; a missing field gives ""
            // from optString, which new JSONArray rejects with a JSONException, so the method ends
            // in the catch without a dialog.
            JSONArray passwordArray = new JSONArray(passwordZb);
            JSONArray errorArray = new JSONArray(errorZb);
            JSONArray successArray = new JSONArray(successZb);
            if (passwordArray.length() > 0) {
                stringBuffer.append("导入失败的重名指标如下:\n");
                for (int i = 0; i < passwordArray.length(); i++) {
                    stringBuffer.append(passwordArray.get(i));
                    stringBuffer.append("\n");
                }
            }
            // Only the element at index 1 of errorZb is shown, and only when the array has two or
            // more entries.
            if (errorArray.length() > 1) {
                stringBuffer.append(errorArray.get(1).toString());
            }
            if (successArray.length() > 0) {
                stringBuffer.append("\n已导入如下公式:\n");
                for (int i = 0; i < successArray.length(); i++) {
                    stringBuffer.append(successArray.get(i));
                    // No newline is added after the last imported name, so the list does not end
                    // with a blank line.
                    if (i < successArray.length() - 1)
                        stringBuffer.append("\n");
                }
            }
            data = stringBuffer.toString();
            // Drops a single trailing newline; for example, with one name in passwordZb and empty
            // errorZb and successZb, the text is the header, the name and a "\n", and it is cut to
            // end at the name.
            if (data.endsWith("\n"))
                data = data.substring(0, data.lastIndexOf("\n"));
            // The finished report is shown with centered text.
            showTipsDialog(context, "导入公式提示", data, "确定", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to left-aligned content.
     */
    public void showTipsDialog(Context context, String title, String content, String buttonName) {
        showTipsDialog(context, title, content, buttonName, false);
    }

    /**
     * 弹出提示窗口样式
     *
     * @param context
     * @param title
     * @param content
     * @param buttonName 按键名字
     * @param b        文字是否居中显示 默认左侧显示
     */
    public void showTipsDialog(Context context, String title, String content, String buttonName, boolean b) {
        // One-button style1 layout; the button only closes the popup and reports nothing to the
        // caller.
        View v = View.inflate(context, R.layout.popwindow_rich_coin_style1, null);
        PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Lets the popup extend past the screen bounds, so the full-screen overlay is not clipped
        // to the normal window area.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        LinearLayout llMain = (LinearLayout) v.findViewById(R.id.llMain);
        LinearLayout llDialog = (LinearLayout) v.findViewById(R.id.llDialog);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvContent = v.findViewById(R.id.tvContent);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        View viewLine = (View) v.findViewById(R.id.viewLine);
        RelativeLayout rlButtonCancel = (RelativeLayout) v.findViewById(R.id.rlButtonCancel);

        llMain.setBackgroundColor(colorSet.dialogBackgroundColor);
        GradientDrawable llDialogDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_rich_coin_bg);
        llDialogDrawable.setColor(colorSet.backColor);
        llDialog.setBackground(llDialogDrawable);
        tvTitle.setTextColor(colorSet.titleColor);
        tvTitle.setTextSize(sizeSet.textSizeBig);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvContent.setTextColor(colorSet.txtColor);
        tvContent.setTextSize(sizeSet.textSizeNormal);
        if (b)
            tvContent.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(content)) {
            // Any content that contains both a '<' and a '>' is rendered as HTML, so plain text
            // holding both characters is parsed as markup too.
            if (content.contains("<") && content.contains(">"))
                tvContent.setText(Html.fromHtml(content));
            else
                tvContent.setText(content);
        }
        tvCancel.setTextColor(colorSet.ctrlTxtColor);
        tvCancel.setTextSize(sizeSet.textSizeBig);
        if (!TextUtils.isEmpty(buttonName)) {
            tvCancel.setText(buttonName);
        }

        viewLine.setBackgroundColor(colorSet.divideColor);

        rlButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 自定义Toast
     *
     * @param context
     * @param content
     */
    public void showCustomToast(Context context, String content) {
        Toast toast = new Toast(context);
        LinearLayout toastView = (LinearLayout) View.inflate(context, R.layout.popwindow_rich_coin_toast, null);
        TextView tvToast = toastView.findViewById(R.id.tvToast);
        // The content is always shown with a leading "-"; for example, "5" appears as "-5".
        tvToast.setText("-" + content);
        tvToast.setTextColor(colorSet.titleColor);
        GradientDrawable toastDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_rich_coin_toast);
        // The toast shape gets the same fill-replacement treatment as the dialog cards, using
        // toastColor.
        toastDrawable.setColor(colorSet.toastColor);
        toastView.setBackground(toastDrawable);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns today's count for the current account. The count is keyed by the account id, or by
     * TOTAL_REFRESH_COUNT when that id is empty, and its day stamp is stored under the same key
     * plus LAST_REFRESH_TIME.
     */
    public int getTotalRefreshCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RICH_COIN_SP, Context.MODE_PRIVATE);
        String userName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
        if (TextUtils.isEmpty(userName)) {
            userName = TOTAL_REFRESH_COUNT;
        }
        // A missing stamp reads as 0; its day string matches the current one only if the device's
        // current date is the epoch day, so otherwise the first call starts a fresh count.
        lastTime = sharedPreferences.getLong(userName + LAST_REFRESH_TIME, 0);
        long time = System.currentTimeMillis();
        String timeByMillis = getTimeByMillis(time);
        // Days are compared as yyyyMMdd strings in the device's default time zone; when the stored
        // stamp is on a different calendar day, the count is set to 0 and the stamp moved to now
        // before 0 is returned.
        if (!timeByMillis.equals(getTimeByMillis(lastTime))) {
            lastTime = time;
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(userName, 0);
            edit.putLong(userName + LAST_REFRESH_TIME, lastTime);
            edit.apply();
            return 0;
        }
        // Same day: returns the stored count, or 0 if none was written.
        return sharedPreferences.getInt(userName, 0);
    }

    /**
     * Builds an eight-digit year-month-day string from epoch milliseconds, using the default time
     * zone and calendar.
     */
    public String getTimeByMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 to 12, and the zero padding below turns
        // a MONTH of 0 into "01".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String format = String.format("%04d%02d%02d", year, month, day);
        return format;
    }

    /**
     * Writes under the same per-account key as getTotalRefreshCount but leaves the day stamp
     * unchanged, so the first read on a later day still resets the count.
     */
    public void setTotalRefreshCount(Context context, int totalRefreshCount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RICH_COIN_SP, Context.MODE_PRIVATE);
        String userName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
        if (TextUtils.isEmpty(userName)) {
            userName = TOTAL_REFRESH_COUNT;
        }
        sharedPreferences.edit().putInt(userName, totalRefreshCount).apply();
    }



    @Override
    public void onSendOper(String sKey, String sValue, String strParam) {
        // Matches on sValue only; sKey is never read. strParam is split on every comma.
        if ("TDX_SHOW_TIPS".equals(sValue) && !TextUtils.isEmpty(strParam)) {
            String[] params = strParam.split(",");
            // Needs a title and a content part: "A,B" shows title A with left-aligned content B,
            // while "A,B,x" shows the same text centered. A comma inside the content therefore
            // cuts it short.
            if (params.length < 2)
                return;
            String title = params[0];
            String content = params[1];
            showDTFZSettingTips(tdxAppFuncs.getInstance().getMainActivity(), title, content, params.length > 2);
        }else if ("KEY_SHOW_INDICATORS_DIALOG".equals(sValue)) {
            // strParam is passed on unchanged as the JSON report for showImportIndicators.
            showImportIndicators(tdxAppFuncs.getInstance().getMainActivity(), strParam);
        }else if ("DEALWITHZXING".equals(sValue)) {
            // The dialog is posted on the app handler after 1000 ms instead of being shown at
            // once.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = tdxAppFuncs.getInstance().getMainActivity();
                    // The scanned text is both the displayed content and the link; confirming
                    // opens it, and the cancel label starts a new scan.
                    showCommonDialog(context, false, "您正在访问外部链接", strParam, "继续访问", "重新扫描", new DialogClickCallback() {
                        @Override
                        public void onSure() {
                            try {
                                // Uri.parse does not validate the text; if no activity can handle
                                // the intent, startActivity throws and the exception is only
                                // printed.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strParam));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Starts scanning again from the same main-activity context.
                            TdxFunctionUtil.startScan(context);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Created along with the singleton; its colors stay 0 until loadXtSet fills them.
     */
    private final ColorSet colorSet = new ColorSet();
    /**
     * Color scheme loader: onSetDoamin names the settings domain, and loadXtSet reads each color
     * by its key.
     */
    class ColorSet extends TdxXtSetLoad {

        private int dialogBackgroundColor;
        private int backColor;
        private int titleColor;
        private int txtColor;
        private int ctrlTxtColor;
        private int cancelTxtColor;
        private int tipsTxtColor;
        private int divideColor;
        private int toastColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("DynamicAlert");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            dialogBackgroundColor = getTdxColorSet("DialogBackgroundColor");
            backColor = getTdxColorSet("BackColor");
            titleColor = getTdxColorSet("TitleColor");
            txtColor = getTdxColorSet("TxtColor");
            ctrlTxtColor = getTdxColorSet("CtrlTxtColor");
            cancelTxtColor = getTdxColorSet("CancelTxtColor");
            tipsTxtColor = getTdxColorSet("TipsTxtColor");
            divideColor = getTdxColorSet("DivideColor");
            toastColor = getTdxColorSet("ToastColor");
        }
    }

    /**
     * Returns the loaded title color, or 0 if loadXtSet has not filled it yet.
     */
    public int getTitleColor() {
        if (colorSet != null) {
            return colorSet.titleColor;
        }
        return 0;
    }

    /**
     * Holds the text sizes and icon width, loaded from the same "DynamicAlert" domain as colorSet.
     */
    private final SizeSet sizeSet = new SizeSet();
    class SizeSet extends TdxXtSetLoad{

        private float textSizeSmall;
        private float textSizeNormal;
        private float textSizeBig;

        private int iconWidth;

        @Override
        public void onSetDoamin() {
            setDoaminKey("DynamicAlert");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            textSizeSmall = getFontSize1080_JZ("TextSizeSmall");
            textSizeNormal = getFontSize1080_JZ("TextSizeNormal");
            textSizeBig = getFontSize1080_JZ("TextSizeBig");
            // Scaled through getValueByVRate and used as both the width and height of the dialog
            // checkbox.
            iconWidth = getValueByVRate("IconX");
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Used by showCommonDialog: onSure for the confirm label, and onCancel only for the cancel
     * label.
     */
    public interface DialogClickCallback{
        void onSure();
        void onCancel();
    }

    /**
     * Used by showStockCeiling: onSure1 and onSure2 for the two buttons, and onCancel for the
     * cancel button and for any other dismissal.
     */
    public interface DialogSelectCallback{
        void onSure1();
        void onSure2();
        void onCancel();
    }
}
