/*
 * Builds a full-width drop-down popup for picking list entries, and reports the choice through
 * OnPopDismissListener. The constructor's initData builds a fixed list and starts an asynchronous
 * request that fills the group list. The popup has two pages, chosen by curIndex. Page 0 shows two
 * mutually exclusive single-choice lists. Page 1 shows one item view per configured type, tied to
 * a master switch, with the checked states persisted through theSharedRef. The window is built
 * once and later shows only rebuild the content in changePage. The buttons and the switch all work
 * on the shared itemViewList and the gangedStatus flag.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.ControlList.JkjlInfo;
import com.syvitix.ViewV3.UIZljkEditViewV3;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.tdxcfg.tdxZljkSetCfg;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JkjlPopView {

    /**
     * Created on the first showPopWindow call and kept afterwards; a non-null value means the
     * layout and listeners already exist.
     */
    private PopupWindow mPopupWindow;
    private Context mContext;

    /**
     * 0 selects the two-list page and 1 the per-type page; the restore and confirm buttons branch
     * on it.
     */
    int curIndex = 0;
    /**
     * The fixed entries from initData, each paired by index with an id string.
     */
    List<JkjlInfo> listAll = new ArrayList<>();
    /**
     * Filled later by the tdxGetZxgFzInfo callback, so it holds whatever that request has
     * delivered so far; padded to at least three entries.
     */
    List<JkjlInfo> listZxg = new ArrayList<>();

    private final ColorSet colorSet = new ColorSet();
    private final SizeSet sizeSet = new SizeSet();

    private View viewLine1;
    private JkjlScrollView scrollview;
    private CheckBox checkboxOneKeySwitch;
    private RelativeLayout rlOneKeySwitch;
    private LinearLayout llContent;
    /**
     * Rebuilt by every changePage call; the buttons, the switch listener and adjustUnCheck all
     * iterate the current contents.
     */
    List<JkjlItemView> itemViewList = new ArrayList<>();
    /**
     * Id of the entry shown as selected; updateSelect compares against it, and confirming on page
     * 0 overwrites it.
     */
    String defaultId;
    OnPopDismissListener onPopDismissListener;
    /**
     * One-shot flag set just before a programmatic setChecked, so the switch listener skips its
     * select-all/restore pass once and clears the flag.
     */
    boolean gangedStatus;
    /**
     * Created on the first show; stores each type's checked state under its title text, which page
     * 1 reads back with a default of true.
     */
    tdxSharedReferences theSharedRef;

    /**
     * initData runs here, so the fixed list's initial selection uses the defaultId passed in, and
     * the group request starts before any popup is shown.
     */
    public JkjlPopView(String defaultId) {
        this.defaultId = defaultId;
        initData();
    }

    /**
     * isFromHome picks page 0 (true) or page 1 (false); only the first call inflates and styles
     * the layout.
     */
    public void showPopWindow(Context context, View v, boolean isFromHome) {

        this.mContext = context;

        // Reuse path: the context is updated, but colours and listeners from the first call stay
        // as they were.
        if (mPopupWindow != null) {
            changePage(v, isFromHome ? 0 : 1);
            return;
        }
        theSharedRef = new tdxSharedReferences(mContext);

        View windowView = View.inflate(context, R.layout.jkjl_menu_layout, null);

        View viewBackground = windowView.findViewById(R.id.viewBackground);
        viewBackground.setBackgroundColor(colorSet.backgroundColor);

        LinearLayout llBackground = windowView.findViewById(R.id.llBackground);
        scrollview = windowView.findViewById(R.id.scrollview);
        llBackground.setBackgroundColor(colorSet.backColor);

        viewLine1 = windowView.findViewById(R.id.viewLine1);
        viewLine1.setBackgroundColor(colorSet.spaceColor);
        View viewLine2 = windowView.findViewById(R.id.viewLine2);
        viewLine2.setBackgroundColor(colorSet.divideColor);
        rlOneKeySwitch = windowView.findViewById(R.id.rlOneKeySwitch);
        rlOneKeySwitch.setPadding(sizeSet.edge, sizeSet.space, sizeSet.edge, sizeSet.space);
        rlOneKeySwitch.setVisibility(isFromHome ? View.GONE : View.VISIBLE);

        checkboxOneKeySwitch = windowView.findViewById(R.id.checkbox);
        // The default check mark is hidden, and the on/off images come from the background
        // selector; the checked entry is added first because a StateListDrawable uses the first
        // matching state, and the empty state set matches any state.
        checkboxOneKeySwitch.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        Drawable switchOff = tdxAppFuncs.getInstance().GetResDrawable("switch_off");
        Drawable switchOn = tdxAppFuncs.getInstance().GetResDrawable("switch_on");
        StateListDrawable switch_Selector = new StateListDrawable();
        switch_Selector.addState(new int[]{android.R.attr.state_checked}, switchOn);
        switch_Selector.addState(new int[]{}, switchOff);
        checkboxOneKeySwitch.setBackground(switch_Selector);
        // Set before initListener attaches the change listener, so this initial check causes no
        // select-all pass.
        checkboxOneKeySwitch.setChecked(true);
        checkboxOneKeySwitch.setHeight(tdxAppFuncs.getInstance().GetValueByVRate(26.0f));
        checkboxOneKeySwitch.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(36.0f));

        TextView tvAllType = windowView.findViewById(R.id.tvAllType);
        tvAllType.setTextColor(colorSet.txtColor);
        tvAllType.setTextSize(sizeSet.titleFont);
        TextView tvAllTypeTips = windowView.findViewById(R.id.tvAllTypeTips);
        tvAllTypeTips.setTextColor(colorSet.subTxtColor);
        tvAllTypeTips.setTextSize(sizeSet.subTitleFont);

        llContent = windowView.findViewById(R.id.llContent);
        llContent.setPadding(sizeSet.edge, sizeSet.space, sizeSet.edge, sizeSet.space);

        Button btSure = windowView.findViewById(R.id.btSure);
        Button btRestore = windowView.findViewById(R.id.btRestore);


        GradientDrawable redDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_jkjl_red_bg);
        GradientDrawable whiteDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_jkjl_white_bg);
        redDrawable.setColor(colorSet.bottomBtnBackColor_Sel);
        whiteDrawable.setColor(colorSet.bottomBtnBackColor);
        btSure.setBackground(redDrawable);
        btSure.setTextColor(colorSet.bottomBtnTxtColor_Sel);
        btSure.setTextSize(sizeSet.btnTxtFont);
        btRestore.setBackground(whiteDrawable);
        btRestore.setTextColor(colorSet.bottomBtnTxtColor);
        btRestore.setTextSize(sizeSet.btnTxtFont);

        //宽度跟屏幕一样

        mPopupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        int[] v_pos = new int[2];
        v.getLocationOnScreen(v_pos);

        // Listeners are wired once, only on this first-show path.
        initListener(viewBackground, btSure, btRestore, checkboxOneKeySwitch, mPopupWindow);

        changePage(v, isFromHome ? 0 : 1);
    }

    /**
     * The window passed in is the same instance as the field.
     */
    private void initListener(View viewBackground, Button btSure, Button btRestore, CheckBox checkboxOneKeySwitch, PopupWindow mPopupWindow) {
        btRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 every item is fully selected; on page 0 each item is reset to its
                // default.
                if (itemViewList == null) {
                    return;
                }
                for (JkjlItemView itemView : itemViewList) {
                    if (curIndex == 1) {
                        itemView.selectAllView(true);
                    } else {
                        itemView.resetZxgDefault("");
                    }
                }
                // On page 0 with the switch off, the flag stops the setChecked(true) below from
                // running a select-all over the views that were just reset. On page 1 the switch
                // listener's select-all only repeats the one above.
                if (curIndex != 1 && !checkboxOneKeySwitch.isChecked()) {
                    gangedStatus = true;
                }
                checkboxOneKeySwitch.setChecked(true);
            }
        });
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, so onCancel also reaches the listener
                // when the user confirms.
                mPopupWindow.dismiss();

                //写入store
                if (curIndex == 1) {
                    // Each item saves its selection and persists its checked state;
                    // onPopDismissListener has no null check here, so it must be set before the
                    // user confirms.
                    for (JkjlItemView itemView : itemViewList) {
                        itemView.writeSelectStatus();
                        theSharedRef.putValue(itemView.getTitleText(), itemView.getItemChecked());
                    }
                    onPopDismissListener.onSure(null, null);
                } else {
                    List<JkjlInfo> listSelect = null;
                    // Each view with a non-empty selection reports its first entry. If both page-0
                    // views return a selection, onSure is called twice and defaultId ends as the
                    // second view's id.
                    for (JkjlItemView itemView : itemViewList) {
                        listSelect = itemView.getSelectId();
                        if (!listSelect.isEmpty()) {
                            defaultId = listSelect.get(0).getId();
                            onPopDismissListener.onSure(listSelect.get(0), null);
                        }
                    }
                }
            }
        });

        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Turning the switch on selects every item and turning it off restores every item, except
        // when gangedStatus marks a change made from code.
        checkboxOneKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (gangedStatus) {
                    gangedStatus = false;
                    return;
                }

                for (JkjlItemView itemView : itemViewList) {
                    if (isChecked) {
                        itemView.selectAllView(true);
                    } else {
                        itemView.restoreView(true);
                    }
                }
            }
        });

        //关闭回调
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether from the confirm button, the background tap or an
                // outside touch, reaches onCancel when a listener is set.
                if (onPopDismissListener != null) {
                    onPopDismissListener.onCancel();
                }
            }
        });
    }


    public void setOnPopDismissListener(OnPopDismissListener onPopDismissListener) {
        this.onPopDismissListener = onPopDismissListener;
    }

    /**
     * updateSelect runs before the views are built so that initViewData sees the current
     * defaultId. The scroll position is reset each time the popup is shown.
     */
    public void changePage(View anchor, int showWhat) {
        curIndex = showWhat;
        updateSelect();
        scrollview.scrollTo(0, 0);
        mPopupWindow.showAsDropDown(anchor);

        viewLine1.setVisibility(showWhat == 0 ? View.GONE : View.VISIBLE);
        rlOneKeySwitch.setVisibility(showWhat == 0 ? View.GONE : View.VISIBLE);

        llContent.removeAllViews();
        itemViewList.clear();

        // Read on every call but used only on page 1.
        List<tdxZljkSetCfg.ZljkTap> listZlTap = tdxProcessHq.getInstance().GetTdxZljkSetCfg().GetZljkTapList();

        if (showWhat == 0) {
            // Selecting in either page-0 list restores the other one, so at most one list keeps a
            // selection.
            JkjlItemView itemView1 = new JkjlItemView(mContext, true);
            JkjlItemView itemView2 = new JkjlItemView(mContext, true);
            itemViewList.add(itemView1);
            itemViewList.add(itemView2);
            itemView1.initViewData("", listAll);
            itemView2.initViewData("自选分组", listZxg);

            itemView1.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                @Override
                public void itemSelect(boolean flag) {
                    itemView2.restoreView(true);
                }
            });
            itemView2.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                @Override
                public void itemSelect(boolean flag) {
                    itemView1.restoreView(true);
                }
            });


            llContent.addView(itemView1);
            llContent.addView(itemView2);
        } else {
            // One item view per TypeInfo, flattened across all taps in configuration order.
            for (tdxZljkSetCfg.ZljkTap zljkTap : listZlTap) {

                List<tdxZljkSetCfg.TypeInfo> listTypeInfos = zljkTap.mTypeList;
                for (tdxZljkSetCfg.TypeInfo typeInfo : listTypeInfos) {
                    JkjlItemView itemView = new JkjlItemView(mContext, false);
                    itemViewList.add(itemView);
                    itemView.setOnItemSelectListener(new JkjlItemView.OnItemSelectListener() {
                        @Override
                        public void itemSelect(boolean flag) {
                            // Selecting any sub-item turns the switch on. Deselecting turns it off
                            // only when adjustUnCheck reports every view empty. In both cases
                            // gangedStatus keeps the switch listener from overriding the user's
                            // item choices.
                            if (flag && !checkboxOneKeySwitch.isChecked()) {//subitem 选中 自动将开关 选中
                                gangedStatus = true;
                                checkboxOneKeySwitch.setChecked(true);
                            } else if (!flag && checkboxOneKeySwitch.isChecked()) {//sub 取消  列表很空 ，开关取消选中
                                if (adjustUnCheck()) {
                                    gangedStatus = true;
                                    checkboxOneKeySwitch.setChecked(false);
                                }
                            }
                        }
                    });
                    // The persisted checked state is applied before initViewData, with true used
                    // when nothing has been stored for this type name.
                    itemView.initChecked(theSharedRef.getBooleanValue(typeInfo.szName, true));

                    itemView.initViewData(typeInfo.szName, getInfoListById(typeInfo.mIDArr));
                    llContent.addView(itemView);

                }
            }

        }

    }

    /**
     * Returns true only if every item view's adjustUnCheck is true; an empty itemViewList also
     * gives true.
     */
    private boolean adjustUnCheck() {
        for (JkjlItemView itemView : itemViewList) {
            if (!itemView.adjustUnCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-marks both lists against the current defaultId, because a page-0 confirm can change it
     * between shows. For example, with defaultId "FL2" only the third fixed entry is marked.
     */
    private void updateSelect() {
        for (JkjlInfo info : listAll) {
            info.setInitSelect(TextUtils.equals(info.getId(), defaultId));
        }
        for (JkjlInfo info : listZxg) {
            info.setInitSelect(TextUtils.equals(info.getId(), defaultId));
        }
    }

    /**
     * Titles and ids are paired by index, so both arrays must keep the same length and order.
     */
    private void initData() {
        String[] title = new String[]{"全部", "主板", "创业板", "科创板", "沪深300", "中证500", "中证1000", "板块指数"};
        String[] desc = new String[]{"", "FL1", "FL2", "FL3", "FL4", "FL5", "FL6", "FL7"};
        for (int i = 0; i < title.length; i++) {
            JkjlInfo jkjlInfo = new JkjlInfo(title[i], desc[i]);
            jkjlInfo.setBtnId(1);
            jkjlInfo.setInitSelect(TextUtils.equals(desc[i], defaultId));//false 取消默认选中
            listAll.add(jkjlInfo);
        }


        JSONObject jsonObject = new JSONObject();
        try {
            // Request payload passed to tdxGetZxgFzInfo as a JSON string.
            jsonObject.put("PlatFrom", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs later, so listZxg may still be empty when the first page-0 view is
        // built.
        tdxAppFuncs.getInstance().
                tdxFuncCall("",
                        "tdxGetZxgFzInfo",
                        jsonObject.toString(),
                        new tdxWebViewCtroller.tdxWebCallListener() {
                            @Override
                            public void onCallBackListener(String name, String tag, int code, String response) {
                                tdxT2EEReuslt t2 = tdxJsonJx.ProecessT2EEResult(response);
                                // Only a zero error code is parsed. A JSON error stops the loop
                                // and keeps the entries already added.
                                if (t2.mErrorCode == 0) {
                                    String result = t2.GetReturnItem("Result");

                                    try {
                                        JSONObject resultJson = new JSONObject(result);
                                        JSONArray tdxZxgFzArr = resultJson.getJSONArray("tdxZxgFz");
                                        for (int i = 0; i < tdxZxgFzArr.length(); i++) {
                                            JSONObject fzObject = tdxZxgFzArr.getJSONObject(i);
                                            String groupName = fzObject.getString("GroupName");
                                            // JY_WDCC groups are skipped, and ZXG_ALL is stored
                                            // with the id "zxg", so a defaultId of "zxg" selects
                                            // that entry.
                                            if ("JY_WDCC".equals(groupName)) {
                                                continue;
                                            } else if ("ZXG_ALL".equals(groupName)) {
                                                groupName = "zxg";
                                            }
                                            JkjlInfo jkjlInfo = new JkjlInfo(fzObject.getString("Name"), groupName);
                                            jkjlInfo.setInitSelect(TextUtils.equals(groupName, defaultId));//false 取消默认选中
                                            listZxg.add(jkjlInfo);
                                        }
                                        // Pads with blank entries up to three; for example, one
                                        // group received leads to two blanks being added, giving
                                        // three.
                                        if (listZxg.size() < 3) {
                                            for (int i = listZxg.size(); i < 3; i++) {
                                                JkjlInfo jkjlInfo = new JkjlInfo("", "");
                                                listZxg.add(jkjlInfo);
                                            }
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });

    }


    /**
     * Index 0 is always used, even when it is 0. After that, the first 0 ends the list, so {5, 7,
     * 0, 9} gives entries for 5 and 7. Each id indexes g_DeepWarnMoreTypeStr for the title and is
     * also used as the string id. Its initial selection comes from GetZljkSetState. A null array
     * gives an empty list.
     */
    private List<JkjlInfo> getInfoListById(int[] restoreDefaultId) {
        List<JkjlInfo> list = new ArrayList<>();
        if (restoreDefaultId != null) {
            for (int i = 0; i < restoreDefaultId.length; i++) {
                if (i != 0 && restoreDefaultId[i] == 0) {
                    break;
                }
                int restoreDefaultIdTemp = restoreDefaultId[i];
                boolean restoreDefaulState = tdxProcessHq.getInstance().GetZljkSetState(restoreDefaultIdTemp);
                JkjlInfo info = new JkjlInfo(UIZljkEditViewV3.g_DeepWarnMoreTypeStr[restoreDefaultIdTemp], String.valueOf(restoreDefaultIdTemp));
                info.setInitSelect(restoreDefaulState);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Colours are read by key under the HqConditionSelector domain through the TdxXtSetLoad base
     * class.
     */
    class ColorSet extends TdxXtSetLoad {
        private int backgroundColor, backColor, spaceColor, divideColor, bottomBtnBackColor, bottomBtnBackColor_Sel, subTxtColor,
                txtColor, bottomBtnTxtColor, bottomBtnTxtColor_Sel;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqConditionSelector");
        }

        @Override
        public void loadXtSet() {
            backgroundColor = getTdxColorSet("BackgroundColor");
            backColor = getTdxColorSet("BackColor");
            spaceColor = getTdxColorSet("SpaceColor");
            divideColor = getTdxColorSet("DivideColor");
            bottomBtnBackColor = getTdxColorSet("BottomBtnBackColor");
            bottomBtnBackColor_Sel = getTdxColorSet("BottomBtnBackColor_Sel");
            subTxtColor = getTdxColorSet("SubTxtColor");
            txtColor = getTdxColorSet("TxtColor");
            bottomBtnTxtColor = getTdxColorSet("BottomBtnTxtColor");
            bottomBtnTxtColor_Sel = getTdxColorSet("BottomBtnTxtColor_Sel");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Padding values are scaled with getValueByVRate and font sizes come from getFontSize1080_JZ,
     * all under the HqConditionSelector domain.
     */
    class SizeSet extends TdxXtSetLoad {

        private int edge, space;
        private float titleFont, subTitleFont, btnTxtFont;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HqConditionSelector");
        }

        @Override
        public void loadXtSet() {
            edge = getValueByVRate("Edge");
            space = getValueByVRate("Space");
            titleFont = getFontSize1080_JZ("TitleFont");
            subTitleFont = getFontSize1080_JZ("SubTitleFont");
            btnTxtFont = getFontSize1080_JZ("BtnTxtFont");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * onSure gets the chosen entry on page 0 and null on page 1; this class always passes null as
     * the list argument.
     */
    interface OnPopDismissListener {
        void onSure(JkjlInfo jkjlInfo, List<String> list);

        void onCancel();
    }
}
