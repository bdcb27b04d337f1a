/*
 * Builds a title bar inside a RelativeLayout from a JSON toolbar configuration, and manages
 * first-use tips and badges for its items. updateToolBar reads the config section chosen by the
 * part of the tool bar type after the first dot. It routes each item to a left LinearLayout, a
 * right LinearLayout or a centred title, calling initToolView and then initToolTips for each. The
 * singleton keeps state shared across calls: toolParams is read by the sizing and margin helpers,
 * isFindBox and toolLeft steer placement, tipsInfoList feeds a delayed tips popup, and
 * idToMarkerMap lets dynamicShowMarker find views that setMarkerToView registered earlier.
 * updateToolBar must run before any helper that reads toolParams.
 */
package com.syvitix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.tdxtappmodule.R;
import com.google.gson.Gson;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewV2.GGTipsInfo;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.badgeview.ImageParams;
import com.syvitix.badgeview.QBadgeView;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.OnItemSelectListener;
import com.syvitix.callback.ToolBarCallback;
import com.syvitix.callback.ToolItemCallback;
import com.syvitix.callback.WebLoadCallback;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxtappmodule.MarkerInfo;
import com.syvitix.tdxtappmodule.ToolBarItemInfo;
import com.syvitix.tdxtappmodule.ToolBarItemInfo.ToolBarItemList;
import com.syvitix.tdxtappmodule.UpdateToolParams;
import com.syvitix.tdxtappview.AddHomePageBottomBar;
import com.syvitix.ui.TdxInfoActivity;
import com.syvitix.ui.ToolBarViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds all fields, so the state left by one updateToolBar call is still there
 * for the next call and for the marker methods.
 */
public class UpdateViewUtil {
    /**
     * 标题栏上返回的标示图片名字
     */
    String imageBackName = "img_app_back";
    /**
     * Drawable name used by getToolImage for an item named "Find" that has no configured icon.
     */
    String imageFindName = "img_app_find";
    /**
     * 标题栏上关闭的标示图片名字
     */
    String imageCloseName = "img_app_close";
    /**
     * 标题栏上更多的标示图片名字
     */
    String imageMoreName = "img_app_more";
    /**
     * 标题栏上问答的标示图片名字
     */
    String imageWendaName = "img_app_wenda";

    private static final String TAG = "UpdateViewUtil";
    /**
     * Set at the start of updateToolBar and then read by initToolMargin, getToolBarText and
     * initToolView for margins, text colour, title size and icon size; it is null until the first
     * updateToolBar call.
     */
    UpdateToolParams toolParams;
    /**
     * Set to true in initToolView when a "FindBox" item is processed. While it is true, every
     * later item in the same list goes to the left layout, and that layout fills the parent width.
     * It is reset once the left layout has been added.
     */
    boolean isFindBox = false;
    /**
     * Side of the item being built right now, set just before initToolView so that initToolMargin
     * puts the margin on the outer edge.
     */
    boolean toolLeft;
    /**
     * Together with lastContext, this makes the bottom bar start only once per TdxInfoActivity: a
     * build for a different context re-arms the flag.
     */
    boolean notifyFlag = true;
    Context lastContext = null;
    /**
     * Tips collected during one build, cleared at the start of each updateToolBar and shown
     * together after a delay.
     */
    List<GGTipsInfo> tipsInfoList = new ArrayList<>();
    /**
     * Maps a marker item id to its view so a later JSON update can put a badge on it; entries are
     * removed when the view detaches.
     */
    private HashMap<String, View> idToMarkerMap = new HashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once under Java class-initialisation rules.
     */
    static class ViewHolder {
        private static UpdateViewUtil instance = new UpdateViewUtil();
    }

    private UpdateViewUtil() {

    }

    public static UpdateViewUtil getInstance() {
        return UpdateViewUtil.ViewHolder.instance;
    }

    /**
     * Returns the centred title TextView. It returns null when no centre item exists, when params
     * is in title-bar mode, or when JSON parsing fails. Example: type "bar.main" splits to
     * ["bar","main"], so the "main" key of the toolbar JSON is parsed into ToolBarItemInfo; the
     * type must contain a dot.
     */
    public TextView updateToolBar(final Activity context, RelativeLayout rlTitle, final ToolBarViewModel model, final UpdateToolParams params) {
        toolParams = params;
        String[] split = params.getToolBarType().split("\\.");
        Gson gson = new Gson();
        TextView textView = null;
        try {
            ToolBarCallback toolBarCallback = UITapManage.getInstance().getToolBarCallback(context);
            ((NormalCallBack) toolBarCallback).initColorMap(model.getColorMap());
            JSONObject toolJosn = new JSONObject(params.getToolBarJson());
            ToolBarItemInfo toolInfos = gson.fromJson(toolJosn.getString(split[1]), ToolBarItemInfo.class);
            List<ToolBarItemList> layoutList = toolInfos.getList();
            tdxLogOut.d(TAG, "layoutList:" + layoutList.size());
            // The bar is rebuilt from scratch each call, so old views and old pending tips are
            // dropped first.
            rlTitle.removeAllViews();
            LinearLayout layoutLeft;
            LinearLayout layoutRight;
            tipsInfoList.clear();
            tdxSharedReferences sharedReferences = GGTipsPopWindow.getInstance().getSharedPreferences(context);

            layoutLeft = new LinearLayout(context);
            layoutRight = new LinearLayout(context);
            for (final ToolBarItemList toolBarItemList : layoutList) {
                tdxLogOut.d(TAG, "toolBarItemList:" + toolBarItemList);
                //根据标题配置显示
                if (!"left".equals(toolBarItemList.getPosition()) && !isFindBox) {
                    if ("center".equals(toolBarItemList.getPosition())) {
//                    标题栏模式下不显示中间标题
                        if (!params.isTitleBar()) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            // A non-empty title from params overrides the item's configured text.
                            String title = TextUtils.isEmpty(params.getStrTitle()) ? toolBarItemList.getText() : params.getStrTitle();
                            textView = getToolBarText(null, title, toolBarItemList, context, model);
                            rlTitle.setTag(R.id.tag_rl_title, title);
                            rlTitle.addView(textView, layoutParams);
                            initToolTips(sharedReferences, textView, rlTitle, toolBarItemList);
                            // A new activity resets the flag, so a different TdxInfoActivity
                            // starts the bottom bar once again with its own title.
                            if (lastContext != context) {
                                notifyFlag = true;
                            }
                            if (context instanceof TdxInfoActivity && notifyFlag) {
                                AddHomePageBottomBar.getInstance().initParams();
                                AddHomePageBottomBar.getInstance().startShowBottomBar(title);
                                notifyFlag = false;
                                lastContext = context;
                            }
                        }
                    }
                    if ("right".equals(toolBarItemList.getPosition())) {
                        toolLeft = false;
                        View toolView = initToolView(layoutRight, toolBarCallback, toolBarItemList, context, model);
                        initToolTips(sharedReferences, toolView, rlTitle, toolBarItemList);

                    }
                } else {
                    toolLeft = true;
                    View toolView = initToolView(layoutLeft, toolBarCallback, toolBarItemList, context, model);
                    initToolTips(sharedReferences, toolView, rlTitle, toolBarItemList);
                }
            }

            if (layoutLeft.getChildCount() > 0) {
                layoutLeft.setGravity(Gravity.CENTER_VERTICAL);
                // With a FindBox the left layout takes the full width so the search box can
                // stretch.
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(isFindBox ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rlTitle.addView(layoutLeft, leftParams);
                leftParams.rightMargin = params.getMargin();
                // Cleared here so the next build starts with normal routing.
                isFindBox = false;
            }
            if (layoutRight.getChildCount() > 0) {
                layoutRight.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rgtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rgtParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rgtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlTitle.addView(layoutRight, rgtParams);
            }

            // The layout mode must be present in the JSON, because equals is called on it
            // directly.
            final String layoutMode = toolInfos.getLayoutMode();
            if (layoutMode.equals("frame")) {
                // Color.alpha(0) is 0, which as a colour int is fully transparent, so "frame" mode
                // shows what lies under the bar.
                rlTitle.setBackgroundColor(Color.alpha(0));
                rlTitle.setTag(R.id.tag_rl_frame, true);
            }
            if (!tipsInfoList.isEmpty()) {
                // The 500 ms delay lets the saveToolPoint runnables posted by initToolTips record
                // each anchor point after layout, before the popup reads them.
                rlTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GGTipsPopWindow.getInstance().showCommonTips(tipsInfoList);
                    }
                }, 500);
            }

        } catch (JSONException e) {
            // A parse failure is only printed; the bar may then be empty or partly built, and null
            // or a partial title is returned.
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * 加载自定义元素
     *
     * @param layoutDiy
     * @param toolBarCallback
     * @param toolBarItemList
     * @param context
     * @param model
     * @return
     */
    private View initToolView(LinearLayout layoutDiy, ToolBarCallback toolBarCallback, final ToolBarItemList toolBarItemList, final Activity context, final ToolBarViewModel model) {
        // Chooses the view for one item in order. A view returned by the toolbar callback for the
        // item's name wins and is added with the callback's own layout params. Otherwise a view
        // from the item callback is reused or wrapped. Otherwise a text or image view is built.
        // The chosen view is returned for tip anchoring.
        tdxLogOut.d(TAG, "toolBarCallback:" + toolBarCallback);
//        工具栏自项目控件
        ToolItemCallback itemCallback = UITapManage.getInstance().getToolItemView(context, toolBarItemList.getName());
        View itemView = null;
        // The item callback may supply a ready-made view; it is reused below when it is a TextView
        // or ImageView of the matching kind.
        if (itemCallback != null  && itemCallback.onInfoCallback(toolBarItemList) != null) {
            itemView = itemCallback.onInfoCallback(toolBarItemList);
        }
        if (toolBarCallback != null) {
//            查找栏功能
            if ("FindBox".equals(toolBarItemList.getName())) {
                // Setting this flag changes where updateToolBar routes every later item in the
                // list.
                isFindBox = true;
                toolBarCallback.onFindBoxCallback(model.getFindInfo(toolBarItemList.getFindModal()));
            } else {
//                解析各种控件 返回信息
                toolBarCallback.onInfoCallback(toolBarItemList);
            }
            final View toolViewByName = toolBarCallback.getToolViewByName(toolBarItemList.getName());
            tdxLogOut.d(TAG, "toolViewByName:" + toolViewByName);
            if (toolViewByName != null) {
//            返回当前控件控制
                LinearLayout.LayoutParams params = toolBarCallback.getLayoutParamsByName(toolBarItemList.getName());
                //        先初始化边距
                initToolMargin(toolLeft, params);
                layoutDiy.addView(toolViewByName, params);
                // Selection on the callback's view is sent to the shared normal click handler for
                // this item and this view.
                toolBarCallback.setOnItemClickListener(new OnItemSelectListener() {

                    @Override
                    public void onItemSelect(String id) {
                        ToolClickUtil.getInstance().handleNormalToolClick(context, model, toolBarItemList, toolViewByName);
                    }
                });
                return toolViewByName;
            }
        }
        // Fallback path when no callback view exists; margins are set before the view is added, so
        // side spacing matches toolLeft.
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initToolMargin(toolLeft, paramsText);
        View textOrImage;
        boolean isTextView = itemView instanceof TextView;
        // Non-empty text means a text button; empty text means an icon.
        if (!TextUtils.isEmpty(toolBarItemList.getText())) {
            if (isTextView) {
                textOrImage = itemView;
            } else {
                textOrImage = getToolBarText(itemView, toolBarItemList.getText(), toolBarItemList, context, model);
            }
            layoutDiy.addView(textOrImage, paramsText);
        } else {
            ImageView imageView;
            if (itemView instanceof ImageView) {
                imageView = (ImageView) itemView;
            } else {
                imageView = getToolImage(itemView, toolBarItemList, context, model);
            }
            // The item name is used as the tag so updateToolIcon can later find this image.
            imageView.setTag(toolBarItemList.getName());
            // Icons are square. The size defaults to toolParams' icon size, and a configured width
            // is parsed as an integer and scaled through GetValueByVRate. A non-numeric width
            // throws NumberFormatException.
            int imageWH = toolParams.getIconX();
            if (!TextUtils.isEmpty(toolBarItemList.getWidth())) {
                imageWH = tdxAppFuncs.getInstance().GetValueByVRate(
                        Integer.valueOf(toolBarItemList.getWidth())
                );
            }
            textOrImage = imageView;
            if (textOrImage != null) {
                paramsText.height = imageWH;
                paramsText.width = imageWH;
                layoutDiy.addView(textOrImage, paramsText);
                return imageView;
            }
        }

        return textOrImage;
    }

    /**
     * Queues a first-use tip for the item unless the preference keyed by tipsId is already true.
     * The pic name is rewritten in place through getIconNameByPath, and the anchor position is
     * saved from two posted runnables, so the later one records the position after layout.
     */
    private void initToolTips(tdxSharedReferences sharedReferences, final View toolView, final RelativeLayout rlTitle, final ToolBarItemList toolBarItemList) {
        final GGTipsInfo tipsInfo = toolBarItemList.getTips();
        if (tipsInfo != null && toolView != null) {
            boolean show = sharedReferences.getBooleanValue(tipsInfo.getTipsId(), false);
            if (show) {
                return;
            }
            final String picName = tipsInfo.getPicName();
            tipsInfo.setPicName(UITapManage.getInstance().getIconNameByPath(picName));
            tipsInfoList.add(tipsInfo);

            toolView.post(new Runnable() {
                @Override
                public void run() {
                    saveToolPoint(toolView, rlTitle, tipsInfo);
                }
            });


            rlTitle.post(new Runnable() {

                @Override
                public void run() {
                    saveToolPoint(toolView, rlTitle, tipsInfo);
                }
            });
        }
    }

    /**
     * Anchors the tip below the title bar, centred on the tool. Example: tool x=300 and width 60
     * give locX 330; title y=50, height 120 and HRate 1.5 give locY 50+120+3=173.
     */
    private void saveToolPoint(View toolView, RelativeLayout rlTitle, GGTipsInfo tipsInfo) {
//                    气泡图放在控件下方左右居中
        int[] toolPoint = new int[2];
        int[] rlTitlePoint = new int[2];
//                    x,y相对窗口的坐标 Top为y值
        toolView.getLocationInWindow(toolPoint);

        rlTitle.getLocationInWindow(rlTitlePoint);
//        取居中值为x
        final int locX = toolPoint[0] + toolView.getWidth() / 2;
//                    定义tips的位置展示
        int locY = (int) (rlTitlePoint[1] + rlTitle.getHeight() + 2 * tdxAppFuncs.getInstance().GetHRate());
        GGTipsPopWindow.getInstance().savePoint(tipsInfo.getTipsId(), locX, locY);
    }

    /**
     * 调整工具栏边距
     *
     * @param toolLeft
     * @param params
     */
    private void initToolMargin(boolean toolLeft, LinearLayout.LayoutParams params) {
        // Only the outer margin is set: left items get a left margin and right items get a right
        // margin.
        if (toolLeft) {
            params.leftMargin = toolParams.getMargin();
        } else {
            params.rightMargin = toolParams.getMargin();
        }
    }

    /**
     * Reuses the given view if it is a TextView, otherwise creates one. A configured width doubles
     * as the text size, scaled by GetValueByVRate; otherwise the title size is used.
     */
    private TextView getToolBarText(View view, String text, final ToolBarItemList toolBarItemList, final Context context, final ToolBarViewModel toolBarViewModel) {
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = new TextView(context);
        }
        textView.setText(text);
        textView.setTextColor(toolParams.getBtnTxtSelColor());
        String width = toolBarItemList.getWidth();
        textView.setTextSize(TextUtils.isEmpty(width) ? toolParams.getTitleSize() : tdxAppFuncs.getInstance().GetValueByVRate(
                Integer.valueOf(width)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                判断是否需要跳转页面
                if (ToolClickUtil.getInstance().handleJumpPageToolClick(toolBarItemList)) {
                    return;
                }
                String response = toolBarItemList.getResponse();
                if (!TextUtils.isEmpty(response)) {
                    if (toolBarViewModel.getCurUIViewBase() instanceof WebLoadCallback) {
                        ((WebLoadCallback) toolBarViewModel.getCurUIViewBase()).loadUrl("javascript:" + response + "()");
                    }
                }

            }
        });
        return textView;
    }

    /**
     * A configured icon path wins. Otherwise the drawable is chosen by item name; an unknown name
     * is logged and returns an ImageView with no drawable but still clickable.
     */
    private ImageView getToolImage(View view, ToolBarItemList toolBarItemList, final Activity context, final ToolBarViewModel model) {

        ImageView imageView = new ImageView(context);
        if (!TextUtils.isEmpty(toolBarItemList.getIcon())) {
//            初始配置图标
            String iconName = UITapManage.getInstance().getIconNameByPath(toolBarItemList.getIcon());
            tdxLogOut.d(TAG, toolBarItemList.getIcon() + "--icon--" + iconName);
            imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(iconName));
            initTitleImageClick(imageView, toolBarItemList, context, model);
            return imageView;
        }
        switch (toolBarItemList.getName()) {
            case "Back":
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageBackName));
                break;
            case "Close":
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageCloseName));
                break;
            case "More":
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageMoreName));
                break;
            case "Wenda":
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageWendaName));
                break;
            case "Find":
                imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(imageFindName));
                break;
            default:
                tdxLogOut.d(TAG, "tool initDrawable fail");
                break;
        }
        initTitleImageClick(imageView, toolBarItemList, context, model);
        return imageView;
    }

    /**
     * 工具栏跳转点击事件
     *
     * @param imageView
     * @param toolBarItemList
     * @param context
     * @param model
     */
    private void initTitleImageClick(final ImageView imageView, final ToolBarItemList toolBarItemList, final Activity context, final ToolBarViewModel model) {
        // Items with no name get no click listener.
        if (TextUtils.isEmpty(toolBarItemList.getName())) {
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                修改皮肤 主题
                ToolClickUtil.getInstance().clickChangeSkin(context, imageView, toolBarItemList);
                ToolClickUtil.getInstance().handleNormalToolClick(context, model, toolBarItemList, imageView);
            }
        });
    }


    /**
     * 修改图标
     *
     * @param itemName
     * @param iconName
     */
    public void updateToolIcon(RelativeLayout titleBar, String itemName, String iconName) {
        // Looks only at ImageViews one level inside the LinearLayout children of the bar. The
        // first one tagged with itemName gets the new drawable and its selected state flipped; if
        // no tag matches, nothing changes.
        if (titleBar == null) {
            return;
        }
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View childView = titleBar.getChildAt(i);
            if (childView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childView;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    View toolView = linearLayout.getChildAt(j);
                    if (toolView instanceof ImageView) {
                        if (toolView.getTag() != null && TextUtils.equals(itemName, toolView.getTag().toString())) {
                            ((ImageView) toolView).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(iconName));
                            toolView.setSelected(!toolView.isSelected());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for ids that were never registered or whose view has detached.
     */
    public View getMarkerViewByItemId(String itemId) {
        if (idToMarkerMap.containsKey(itemId)) {
            return idToMarkerMap.get(itemId);
        } else {
            return null;
        }
    }


    /**
     * 根据json配置动态显示角标
     *
     * @param markerData
     * @param offsetY
     * @param offsetX
     */
    public void dynamicShowMarker(Context context, String markerData, float offsetY, float offsetX) {
        // Reads id, position, type, text and iconPath with optString, so missing keys become empty
        // strings. An empty id never matches, since setMarkerToView stores only non-empty ids. The
        // empty itemId passed on keeps the view from being registered again.
        try {
            JSONObject markerObj = new JSONObject(markerData);
            //本地JSON中需要配置的对象
            String itemId = markerObj.optString("id");
            String position = markerObj.optString("position");
            String type = markerObj.optString("type");
            String text = markerObj.optString("text");
            String iconPath = markerObj.optString("iconPath");
            View showView = getMarkerViewByItemId(itemId);
            if (showView != null) {
                MarkerInfo markerInfo = new MarkerInfo(position, type, text, iconPath);
                setMarkerToView(context, showView, markerInfo, "", offsetY, offsetX);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置View的角标 显示属性
     *
     * @param context
     * @param view     目标View
     * @param mark     角标显示配置
     * @param itemId   非空时记录view
     * @param offsetY
     * @param offsetX
     */
    public void setMarkerToView(Context context, View view, MarkerInfo mark, String itemId, float offsetY, float offsetX) {
        // Registration happens even when mark is null, so a view can be set up now and badged
        // later through dynamicShowMarker.
        if (!TextUtils.isEmpty(itemId)) {
            //记录view用于动态配置显示角标
            idToMarkerMap.put(itemId, view);
            releaseMarkerOnDetach(itemId, view);
        }
        if (mark == null) {
            return;
        }
        // A new badge view is created on each call.
        QBadgeView qBadgeView = new QBadgeView(context);
        ImageParams imageParams = new ImageParams();
        initMarkerPosition(mark.getPosition(), imageParams, offsetY, offsetX);
        //点
        if ("simple".equals(mark.getType())) {
            // mutate gives this badge its own drawable state, so changing the colour does not
            // recolour other users of the same red-dot resource; an invalid colour string makes
            // parseColor throw.
            GradientDrawable shapeDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_app_red_dot).mutate();
            if (!TextUtils.isEmpty(mark.getBgColor())) {
                shapeDrawable.setColor(Color.parseColor(mark.getBgColor()));
            }
            imageParams.setImageDrawable(shapeDrawable);
            qBadgeView.bindImageTarget(view, imageParams);
        }
        //icon
        if ("icon".equals(mark.getType())) {
            String iconName = UITapManage.getInstance().getIconNameByPath(mark.getIconPath());
            imageParams.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(iconName));
            qBadgeView.bindImageTarget(view, imageParams);
        }
        //text
        if ("text".equals(mark.getType())) {
            String text = mark.getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Digit-only text becomes a numeric badge, so "12" gives 12 and "new" stays text. A
            // digit string beyond int range makes parseInt throw.
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(text).matches()) {
                qBadgeView.setBadgeNumber(Integer.parseInt(text));
            } else {
                qBadgeView.setBadgeText(text);
            }
            // Text badges take their gravity from the computed image params, but the raw offsets
            // are passed here instead of margins.
            qBadgeView.setBadgeGravity(imageParams.getLayoutGravity())
                    .setGravityOffset(offsetX, offsetY, false)
                    .bindTarget(view);
        }
    }

    /**
     * Keeps the map in step with the window. On attach the entry is restored only if the id is
     * free. On detach it is removed only if it still points to this view, so a newer view
     * registered under the same id is kept.
     */
    private void releaseMarkerOnDetach(final String itemId, View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!idToMarkerMap.containsKey(itemId)) {
                    idToMarkerMap.put(itemId, v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (idToMarkerMap.get(itemId) == v) {
                    idToMarkerMap.remove(itemId);
                }
            }
        });
    }

    /**
     * 根据配置设置角标位置
     *
     * @param position
     * @param imageParams
     */
    private void initMarkerPosition(String position, ImageParams imageParams, float offsetY, float offsetX) {
        // Defaults to top-end. "left" and "right" centre vertically with a horizontal margin,
        // "leftTop" uses both offsets at top-start, and "rightTop" keeps the default gravity with
        // top and right margins. Offsets are truncated to int, so 8.7 becomes 8; an unknown
        // position sets no margin.
        int gravity = Gravity.END | Gravity.TOP;
        if ("left".equals(position)) {
            imageParams.setMargin((int) offsetX, 0, 0, 0);
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        if ("right".equals(position)) {
            imageParams.setMargin(0, 0, (int) offsetX, 0);
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        }
        if ("leftTop".equals(position)) {
            imageParams.setMargin((int) offsetX, (int) offsetY, 0, 0);
            gravity = Gravity.START | Gravity.TOP;
        }
        if ("rightTop".equals(position)) {
            imageParams.setMargin(0, (int) offsetY, (int) offsetX, 0);
        }
        imageParams.setGravity(gravity);
    }

}
