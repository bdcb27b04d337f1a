/*
 * Builds a bottom menu bar: a menu icon, left and right arrows and a horizontally scrolling row of
 * text buttons made from a tdxItemInfo's child list. One shared instance keeps every menu's state
 * in maps keyed by the last "_" segment of the item id. Arrow, button and web handlers look that
 * state up through getTdxItemId(), so the key must be set with setTdxItemId before they run. Each
 * selection change recolours the buttons, scrolls the chosen one toward the screen centre and
 * publishes "tdxSwitchMenuItem" with "zone#key". The menu icon opens a web dialog and subscribes
 * to two web messages, which onSendOper answers by selecting a title or rebuilding the row in a
 * new order; closeDialog unsubscribes.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxQiHuoBottomView implements IRegWebInterface {
    /**
     * Index of the selected button in the current menu, -1 until a click or a web message picks
     * one; both arrow handlers do nothing while it is -1. Building the bar colours the first
     * button as selected but leaves this at -1.
     */
    private int itemSelected = -1;
    /**
     * Created lazily on the first getInstance call; all menus share this one object and its maps.
     */
    private static TdxQiHuoBottomView singleInstance;
    /**
     * Titles and zones of the menu most recently built or reloaded, kept parallel by index.
     */
    private String[] mTitles;
    private String[] zones;
    private LinearLayout childView;
    private ArrayList<TextView> mListItemView;
    private HorizontalScrollView mScrollView;
    private int btnColor, btnColor_Sel;
    private Context mContext;
    private Dialog mDialog;
    private int edge;
    private int icon;
    private int iconX;
    /**
     * Per key, a JSON object mapping each title to its zone, written only on the first build and
     * read by a reload to find the zones of reordered titles.
     */
    private HashMap<String,JSONObject> menuMap = new HashMap<>();
    /**
     * Per key, zone strings parallel to the titles; the arrows and getZoneParam index it with
     * itemSelected.
     */
    private HashMap<String,String[]> firstItemMap = new HashMap<>();
    /**
     * Per key, the button TextViews in display order, where each view's id equals its index.
     */
    private HashMap<String,ArrayList<TextView>> listViewMap = new HashMap<>();
    private HashMap<String,String[]> tdxItemMap = new HashMap<>();
    private HashMap<String,HorizontalScrollView> scrollViewMap = new HashMap<>();
    private HashMap<String,LinearLayout> childViewMap = new HashMap<>();
    /**
     * Per key, the last selected index stored by clicks and web messages; smoothScrollViewTo
     * scrolls to this index.
     */
    private HashMap<String,Integer> selectedMap = new HashMap<>();
    /**
     * Key of the menu the handlers act on; set only through setTdxItemId, because the local of the
     * same name in CreateBottomMenuView shadows it.
     */
    private String tdxItemId;

    public static TdxQiHuoBottomView getInstance(){
        if(singleInstance == null){
            singleInstance = new TdxQiHuoBottomView();
        }
        return singleInstance;
    }

    /**
     * Dismisses the dialog only if it is showing, but always drops both subscriptions that
     * ShowDialog registered.
     */
    public void closeDialog(){
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxWebSwitchMenuItem");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxWebReloadMenuItem");
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public int setItemSelected(int id) {
        itemSelected = id;
        return id;
    }

    public HashMap<String, String[]> getFirstItemMap() {
        return firstItemMap;
    }

    public HashMap<String, String[]> getTdxItemMap() {
        return tdxItemMap;
    }

    public HashMap<String, Integer> getSelectedMap() {
        return selectedMap;
    }

    public HashMap<String, ArrayList<TextView>> getListViewMap() {
        return listViewMap;
    }

    public String[] getTitles() {
        return mTitles;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    /**
     * Precondition: listView holds an entry for tdxItemId, otherwise the loop throws. After
     * recolouring it scrolls to the index saved in selectedMap, not necessarily to itemId.
     */
    public void updateTextViewColor(HashMap<String, ArrayList<TextView>> listView, String tdxItemId, int itemId) {
        for (int i = 0; i < listView.get(tdxItemId).size(); i++) {
            TextView txt = listView.get(tdxItemId).get(i);
            if (i == itemId) {
                txt.setTextColor(btnColor_Sel);
            } else {
                txt.setTextColor(btnColor);
            }
        }
        smoothScrollViewTo(tdxItemId);
    }

    public View CreateBottomMenuView(tdxItemInfo item, Context mContext) {
        this.mContext = mContext;
        // Config sizes are scaled by the vertical rate and truncated to int; edge, icon and iconX
        // stay in fields because every scroll-target formula reuses them.
        edge = (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(item.mSizeDomain, "Edge"));
        int bottomMenuHeight = (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(item.mSizeDomain, "BottomMenuHeight"));
        icon = (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(item.mSizeDomain, "Icon"));
        iconX = (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(item.mSizeDomain, "IconX"));
        int iconY = (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(item.mSizeDomain, "IconY"));

        btnColor = tdxColorSetV2.getInstance().GetTdxColorSet(item.mColorDomain, "BtnTxtColor");
        btnColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet(item.mColorDomain, "BtnTxtColor_Sel");
        int btnbgColor = tdxColorSetV2.getInstance().GetTdxColorSet(item.mColorDomain, "BtnbackColor");
        mTitles = new String[item.mChildList.size()];
        zones = new String[item.mChildList.size()];

        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(btnbgColor);

        ImageView menuIcon = new ImageView(mContext);
        menuIcon.setId(View.generateViewId());
        menuIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_menu_icon"));
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(mContext);
            }
        });
        // The menu icon sits at the left edge; the left arrow is placed right of it, the right
        // arrow at the right edge, and the scroll row fills the gap between the arrows.
        RelativeLayout.LayoutParams mLp = new RelativeLayout.LayoutParams(icon, icon);
        mLp.setMarginStart(edge);
        mLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuIcon.setLayoutParams(mLp);
        layout.addView(menuIcon);

        ImageView lArrow = new ImageView(mContext);
        lArrow.setId(View.generateViewId());
        lArrow.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_left_arrow"));
        lArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TextView> listView = listViewMap.get(getTdxItemId());
                HorizontalScrollView scrollView = scrollViewMap.get(getTdxItemId());

                if (itemSelected != -1) {
                    if (listView != null && scrollView != null) {
                        if (itemSelected - 1 > -1) {
                            // Scroll target is the row's screen offset plus the button's left
                            // minus half the screen width plus half the clicked arrow's width;
                            // with edge 10, icon 40, iconX 20, rate value 5, left 800, width 1080
                            // and arrow 30, that is 10+40+20+5+800-540+30 = 365.
                            scrollView.smoothScrollTo(edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5) + listView.get(itemSelected - 1).getLeft()
                                    - tdxAppFuncs.getInstance().GetWidth() / 2 + v.getWidth() / 2, 0);
                            // Matching on getId works because each button's id was set to its
                            // index.
                            for (TextView textView : listView) {
                                if (itemSelected - 1 == textView.getId()) {
                                    textView.setTextColor(btnColor_Sel);
                                } else {
                                    textView.setTextColor(btnColor);
                                }
                            }
                            StringBuilder subParam = new StringBuilder();
                            // Both branches leave itemSelected one lower and read the zone at that
                            // new index, so index 1 leads to zone 0 either way.
                            if(itemSelected == 1){
                                itemSelected = 0;
                                subParam.append(firstItemMap.get(getTdxItemId())[0]);
                            }else {
                                subParam.append(firstItemMap.get(getTdxItemId())[--itemSelected]);
                            }
                            subParam.append("#").append(getTdxItemId());
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", subParam.toString());
                        }
                    }
                }
            }
        });
        mLp = new RelativeLayout.LayoutParams(iconX, iconY);
        mLp.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5));
        mLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mLp.addRule(RelativeLayout.RIGHT_OF, menuIcon.getId());
        lArrow.setLayoutParams(mLp);
        layout.addView(lArrow);

        ImageView rArrow = new ImageView(mContext);
        rArrow.setId(View.generateViewId());
        rArrow.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tdx_right_arrow"));
        rArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TextView> listView = listViewMap.get(getTdxItemId());
                HorizontalScrollView scrollView = scrollViewMap.get(getTdxItemId());
                if (itemSelected != -1) {
                    if (listView != null && scrollView != null) {
                        if (itemSelected + 1 < listView.size()) {
                            scrollView.smoothScrollTo(edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5) + listView.get(itemSelected + 1).getLeft()
                                    - tdxAppFuncs.getInstance().GetWidth() / 2 + v.getWidth() / 2, 0);
                            for (TextView textView : listView) {
                                if (itemSelected + 1 == textView.getId()) {
                                    textView.setTextColor(btnColor_Sel);
                                } else {
                                    textView.setTextColor(btnColor);
                                }
                            }
                            // Pre-increment makes the new index both the zone lookup and the
                            // stored selection.
                            String subParam = firstItemMap.get(getTdxItemId())[++itemSelected];
                            String tdxID = getTdxItemId();
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", subParam + "#" + tdxID);
                        }
                    }
                }
            }
        });
        mLp = new RelativeLayout.LayoutParams(iconX, iconY);
        mLp.setMarginEnd(edge);
        mLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rArrow.setLayoutParams(mLp);
        layout.addView(rArrow);

        LayoutInflater lay = LayoutInflater.from(mContext);
        // The inflated layout supplies the horizontal scroll view and its inner row, which receive
        // the buttons.
        View menuView = lay.inflate(R.layout.bottom_menu, null);
        mLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomMenuHeight);
        mLp.addRule(RelativeLayout.CENTER_VERTICAL);
        mLp.addRule(RelativeLayout.RIGHT_OF, lArrow.getId());
        mLp.addRule(RelativeLayout.LEFT_OF, rArrow.getId());
        menuView.setLayoutParams(mLp);
        layout.addView(menuView);
        mScrollView = menuView.findViewById(R.id.horizontalscrollview);

        childView = menuView.findViewById(R.id.linearlayout);
        childView.setOrientation(LinearLayout.HORIZONTAL);

        // With no children, an empty LinearLayout is returned in place of the built bar, and no
        // maps are updated.
        if (item.mChildList == null || item.mChildList.size() == 0) {
            return new LinearLayout(mContext);
        }

        JSONObject jsonObject = new JSONObject();

        try{
            for (int i = 0; i < item.mChildList.size(); i++) {
                mTitles[i] = item.mChildList.get(i).mstrTitle;
                // Each child contributes only the first entry of its mHqZonesUnit as its zone.
                zones[i] = item.mChildList.get(i).mHqZonesUnit[0];
                jsonObject.put(mTitles[i],zones[i]);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The menu key is the part after the last "_", so an id "a_b_7" gives key "7".
        String[] strings = item.mstrID.split("_");
        String tdxItemId = strings[strings.length - 1];

        // Only the first build for a key stores titles, zones and the title-to-zone JSON; later
        // builds show the stored titles, which a reload may have reordered.
        if (tdxItemMap!=null && !tdxItemMap.containsKey(tdxItemId)) {
            tdxItemMap.put(tdxItemId, mTitles);
            firstItemMap.put(tdxItemId,zones);
            menuMap.put(tdxItemId,jsonObject);
        }else{
            mTitles = tdxItemMap.get(tdxItemId);
        }

        // The scroll view and row are overwritten on every build, so handlers reach the views
        // created most recently for this key.
        scrollViewMap.put(tdxItemId,mScrollView);

        childViewMap.put(tdxItemId,childView);

        ArrayList<String> listTitles = new ArrayList<>();
        Collections.addAll(listTitles, mTitles);
        LinearLayout.LayoutParams mLp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLp1.gravity = Gravity.CENTER;
        mLp1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5)
                , tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5));

        mListItemView = new ArrayList<>();
        for (int i = 0; i < listTitles.size(); i++) {
            TextView textView_button = new TextView(mContext);
            // Button id equals its index; every colour loop and getZoneParam rely on this.
            textView_button.setId(i);
            textView_button.setText(listTitles.get(i));
            if (i == 0) {
                textView_button.setTextColor(btnColor_Sel);
            } else {
                textView_button.setTextColor(btnColor);
            }
            textView_button.setLayoutParams(mLp1);
            textView_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    // A click selects by the view id, scrolls to it, recolours and publishes the
                    // zone for that index.
                    itemSelected = viewId;
                    ArrayList<TextView> listView = listViewMap.get(getTdxItemId());
                    HorizontalScrollView scrollView = scrollViewMap.get(getTdxItemId());

                    if (listView != null && scrollView != null) {
                        scrollView.smoothScrollTo(edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5) + listView.get(itemSelected).getLeft()
                                - tdxAppFuncs.getInstance().GetWidth() / 2 + v.getWidth() / 2, 0);
                        for (TextView textView : listView) {
                            if (viewId == textView.getId()) {
                                textView.setTextColor(btnColor_Sel);
                            } else {
                                textView.setTextColor(btnColor);
                            }
                        }
                        // Stored under the key captured when this bar was built, while the lookups
                        // above use the current getTdxItemId().
                        selectedMap.put(tdxItemId, itemSelected);
                        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", getZoneParam());
                    }
                }
            });
            mListItemView.add(textView_button);
            childView.addView(textView_button);
            childView.invalidate();
        }

        // A new list replaces any earlier list for this key.
        listViewMap.put(tdxItemId,mListItemView);

        return layout;
    }

    /**
     * Builds "zone#key" from the zone at itemSelected in the current key's zone array; with zones
     * {"z0","z1"}, key "7" and itemSelected 1 it returns "z1#7". itemSelected must be a valid
     * index, and the branch for 0 yields the same zone as the general path.
     */
    private String getZoneParam() {
        StringBuilder param = new StringBuilder();
        param.append(firstItemMap.get(getTdxItemId())[itemSelected]);
        if (itemSelected == 0) {
            param.setLength(0);
            param.append(firstItemMap.get(getTdxItemId())[0]);
        }
        param.append("#").append(getTdxItemId());
        return param.toString();
    }

    public void ShowDialog(Context mContext) {
        // Subscribes on every open, so the web page's messages reach onSendOper until closeDialog
        // runs.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxWebSwitchMenuItem", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxWebReloadMenuItem", "");

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tdxWebView webView = null;
        // Falls back to a directly constructed web view when the factory returns null.
        webView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
        if (webView == null) {
            webView = new tdxWebView(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
        }
        // The page is loaded from a local file under the user data path.
        webView.loadUrl("file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/qihuo-set/index.html");

        mDialog.setContentView(webView.GetShowView());
        //点击空位时Dialog 消失
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        Window window = mDialog.getWindow();
        // A transparent background and bottom gravity, with screen width and full height, let the
        // web page draw the whole sheet itself.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = tdxAppFuncs.getInstance().GetWidth();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Returns early unless both view maps hold entries and a selected index was saved for this
     * key, then scrolls that key's scroll view so the selected button is centred.
     */
    public void smoothScrollViewTo(String tdxItemId) {
        if (listViewMap.isEmpty()||scrollViewMap.isEmpty()) {
            return;
        }
        if (!listViewMap.containsKey(tdxItemId) || !scrollViewMap.containsKey(getTdxItemId())) {
            return;
        }
        if (selectedMap.isEmpty()||!selectedMap.containsKey(tdxItemId)) {
            return;
        }
        ArrayList<TextView> list = listViewMap.get(tdxItemId);
        int selectedItem = selectedMap.get(tdxItemId);
        // Same centring formula as the handlers, but it uses the selected button's own width.
        int vScrolled = edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5)
                + list.get(selectedItem).getLeft()
                - tdxAppFuncs.getInstance().GetWidth() / 2
                + list.get(selectedItem).getWidth() / 2;
        scrollViewMap.get(tdxItemId).smoothScrollTo(vScrolled, 0);
    }

    @Override
    public void onSendOper(String tag, String userdata, String selfdata) {
        if (TextUtils.equals(userdata, "tdxWebSwitchMenuItem")) {
            if (!TextUtils.isEmpty(selfdata) && zones != null && listViewMap != null && tdxItemMap != null) {
                String title = null;
                try {
                    JSONObject jsonObject = new JSONObject(selfdata);
                    // Expects JSON with a "title" string; if parsing fails, title stays null and
                    // the branch below returns without changes.
                    title = jsonObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Precondition: a button list exists for the current key, since the loop below
                // reads it without a null check.
                ArrayList<TextView> listView = listViewMap.get(getTdxItemId());
                if(!(TextUtils.isEmpty(title))){
                    // The first button whose text equals the title becomes selected; if none
                    // matches, itemSelected keeps its previous value.
                    for(int i = 0; i<listView.size(); i++){
                        if(title.equals(listView.get(i).getText())){
                            itemSelected = i;
                            selectedMap.put(getTdxItemId(), itemSelected);
                            break;
                        }
                    }
                }else{
                    return;
                }
                // Reached with no match and nothing selected before, so there is nothing to show.
                if (itemSelected < 0) {
                    return;
                }
                for (TextView txtView : listView) {
                    if (itemSelected == txtView.getId()) {
                        txtView.setTextColor(btnColor_Sel);
                    } else {
                        txtView.setTextColor(btnColor);
                    }
                }
                int vScrolled = edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5)
                        + listView.get(itemSelected).getLeft()
                        - tdxAppFuncs.getInstance().GetWidth() / 2
                        + listView.get(itemSelected).getWidth() / 2;
                scrollViewMap.get(getTdxItemId()).smoothScrollTo(vScrolled, 0);

                // Restores mTitles to the current key's titles before publishing the zone and
                // closing the dialog.
                mTitles = tdxItemMap.get(getTdxItemId());
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", getZoneParam());
                closeDialog();
            } else {
                return;
            }
        } else if (TextUtils.equals(userdata, "tdxWebReloadMenuItem")) {
            // Read before the rebuild so the same title stays selected if it is still listed.
            // With no selection yet there is no title to keep; a stale index throws. If the title is
            // gone, itemSelected keeps its old index while it fits, else the first item is selected.
            String lastTitle = itemSelected >= 0 ? tdxItemMap.get(getTdxItemId())[itemSelected] : null;
            // An empty payload leaves the existing row unchanged.
            if (TextUtils.isEmpty(selfdata)) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(selfdata);
                // Expects {"items":[...]} holding titles in their new order.
                JSONArray array = jsonObj.getJSONArray("items");
                mTitles = new String[array.length()];
                zones = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    mTitles[i] = array.getString(i);
                    // Zones come from the title-to-zone JSON of the first build; optString yields
                    // an empty string for a title it does not contain.
                    zones[i] = menuMap.get(getTdxItemId()).optString(mTitles[i]);
                }
                tdxItemMap.put(getTdxItemId(), mTitles);
                firstItemMap.put(getTdxItemId(), zones);

                ArrayList<String> listTitles = new ArrayList<>();
                Collections.addAll(listTitles, mTitles);
                LinearLayout.LayoutParams mLp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLp1.gravity = Gravity.CENTER;
                mLp1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5)
                        , tdxAppFuncs.getInstance().GetValueByVRate(10), tdxAppFuncs.getInstance().GetValueByVRate(5));


                // The existing list and row objects are cleared and refilled in place, so their
                // map entries keep pointing at the same instances.
                mListItemView = listViewMap.get(getTdxItemId());

                mListItemView.clear();

                LinearLayout linearLayout = childViewMap.get(getTdxItemId());
                linearLayout.removeAllViews();

                for (int i = 0; i < listTitles.size(); i++) {
                    TextView textView_button = new TextView(mContext);
                    textView_button.setId(i);
                    textView_button.setText(listTitles.get(i));
                    // Keeps the selection on the title chosen before the reload at its new
                    // position, for example "Z" moving from index 2 to 0.
                    if (TextUtils.equals(lastTitle, textView_button.getText())) {
                        itemSelected = i;
                        selectedMap.put(getTdxItemId(), itemSelected);
                        textView_button.setTextColor(btnColor_Sel);
                    } else {
                        textView_button.setTextColor(btnColor);
                    }
                    textView_button.setLayoutParams(mLp1);
                    textView_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewId = v.getId();
                            itemSelected = viewId;
                            ArrayList<TextView> listView = listViewMap.get(getTdxItemId());
                            HorizontalScrollView scrollView = scrollViewMap.get(getTdxItemId());


                            // Same selection steps as the build-time handler, but the selection is
                            // stored under the current key.
                            scrollView.smoothScrollTo(edge + icon + iconX + tdxAppFuncs.getInstance().GetValueByVRate(5) + listView.get(itemSelected).getLeft()
                                    - tdxAppFuncs.getInstance().GetWidth() / 2 + v.getWidth() / 2, 0);
                            for (TextView textView : listView) {
                                if (viewId == textView.getId()) {
                                    textView.setTextColor(btnColor_Sel);
                                } else {
                                    textView.setTextColor(btnColor);
                                }
                            }
                            selectedMap.put(getTdxItemId(), itemSelected);
                            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", getZoneParam());

                        }
                    });
                    mListItemView.add(textView_button);
                    linearLayout.addView(textView_button);
                    linearLayout.invalidate();
                }
                // If the old title is gone and the old index is out of range, the first button is
                // selected; for example, titles [X,Y,Z] with Z selected become [X,Y], index 2 does
                // not fit, so index 0 is chosen. At least one item is needed here.
                if (itemSelected < 0 || itemSelected >= mListItemView.size()) {
                    itemSelected = 0;
                    selectedMap.put(getTdxItemId(), itemSelected);
                    mListItemView.get(0).setTextColor(btnColor_Sel);
                }
                listViewMap.put(getTdxItemId(),mListItemView);
                childViewMap.put(getTdxItemId(),linearLayout);
                // Publishes the zone for whatever selection the reload ended with.
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSwitchMenuItem", getZoneParam());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the key that all handlers and onSendOper use to pick their menu's maps.
     */
    public void setTdxItemId(String tdxItemId) {
        this.tdxItemId = tdxItemId;
    }

    public String getTdxItemId() {
        return tdxItemId;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
