/*
 * Provides a toolbar button that adds the current stock (mStrCode, mSetCode) to the Zxg list or
 * removes it through tdxAppFuncs, and keeps the button's text and icon in step with that list. The
 * stock arrives through OnToolBarMsgCallBack ("SetStkInfo") or SetZxgInfo. Each path that changes
 * membership reads IsInZxg again and passes the result to changeBtnIcon, so mIsInZxg follows the
 * shared list rather than assuming the call worked. A long press either opens a three-row popup
 * (pin, edit group, add/remove) or goes straight to the group dialog, chosen by a config mode read
 * once in the constructor. Changes made elsewhere arrive as "tdxZxgChgNotify" in onSendOper, which
 * redraws the button only when membership has flipped.
 */
package com.syvitix.tdxZdyFrameTool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxItemAreaV2;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.zxgListViewZSV2.TdxZxgFixLineUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class ZdyToolAddZxg extends tdxZdyFrameToolBase implements IRegWebInterface {
     private static final String TAG = "DEBUG==>ZdyToolAddZxg";

     /**
      * Rebuilt on every long press in popup mode; the row click handler reads it to dismiss the
      * popup after acting.
      */
     private PopupWindow mPopView;
     private int popWidth;
     private int popHeight;
     private float popCorner;
     private int backColor;
     private int txtColor;
     private int divideColor;

     private tdxSizeSetV2.tdxFontInfo font;
     /**
      * Cached membership of the current stock; it is compared with a fresh IsInZxg result to
      * detect a real change before the toast or icon is touched.
      */
     private boolean mIsInZxg = false;
     /**
      * Stays -1 until stock info arrives through OnToolBarMsgCallBack or SetZxgInfo.
      */
     private int mSetCode = -1;
     private String mStrCode = "";

     private Toast mToast = null;
     private Dialog mAddDialog = null;//底部提示框

     private String mName = "";//股票名称
     private int mHQ_GG_ZXG_TOAST_MODE;//加自选提示模式
     /**
      * Final, so long-press behaviour is fixed for the life of the button: 1 opens the popup, any
      * other value opens the group dialog.
      */
     private final int mHQ_GG_ZXG_LONG_PRESS_MODE;

     private int  mAddZxg_add_textColor;
     private float  mAddZxg_add_textFontSize;
     private int  mAddZxg_del_textColor;
     private float  mAddZxg_del_textFontSize;
     private int  mEditGroup_textColor;
     private float  mEditGroup_textFontSize;
     private int mMarginMiddle;
     private int mMarginLR;

     public ZdyToolAddZxg(Context context){
         super(context);
         // Subscribing here is what makes onSendOper receive "tdxZxgChgNotify" when the list
         // changes outside this button.
         tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZxgChgNotify", "");


         tdxAppFuncs.getInstance().GetVRate();
         float fHRate = tdxAppFuncs.getInstance().GetHRate();
         mHQ_GG_ZXG_TOAST_MODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGZXGTOASTMODE",0);
         mHQ_GG_ZXG_LONG_PRESS_MODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggAddZxgLonePressMode",0);

         mAddZxg_add_textColor = tdxColorSetV2.getInstance().GetGGBtnBarColor("HBAddZxg2Text_Add");
         mAddZxg_add_textFontSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetGGBtnBarEdge("HBAddZxg2Text_Add"));
         mAddZxg_del_textColor = tdxColorSetV2.getInstance().GetGGBtnBarColor("HBAddZxg2Text_Del");
         mAddZxg_del_textFontSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetGGBtnBarEdge("HBAddZxg2Text_Del"));

         mEditGroup_textColor = tdxColorSetV2.getInstance().GetGGBtnBarColor("HBEditFz");
         mEditGroup_textFontSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetGGBtnBarEdge("HBEditFz"));

         // Margins are config edges scaled by the horizontal rate and truncated to int; for
         // example an edge of 12 at rate 1.5 gives 18 pixels.
         mMarginMiddle = (int) (tdxSizeSetV2.getInstance().GetGGBtnBarEdge("MarginMiddle")*fHRate);
         mMarginLR = (int)(tdxSizeSetV2.getInstance().GetGGBtnBarEdge("MarginLR")*fHRate);

         //长按：弹出菜单或编辑分组
         View.OnLongClickListener btnClickListener = new View.OnLongClickListener() {
             @Override
             public boolean onLongClick(View view) {
                 if(mHQ_GG_ZXG_LONG_PRESS_MODE == 1) {
                     createPopupWindow(view);

                 } else {
                     editGroup();
                 }
                 // Returning true consumes the long press, so the normal click (the toggle in
                 // OnBtnClicked) is not also delivered.
                 return true;
             }
         };
         mToolBtn.GetImageTxtView().setOnLongClickListener(btnClickListener);
         // Posting defers the work until the view has been laid out; before layout, getWidth and
         // the window location would still be zero.
         mToolBtn.GetImageTxtView().post(new Runnable() {
             @Override
             public void run() {
                 int[] location = new int[2];
                 mToolBtn.GetImageTxtView().getLocationInWindow(location);
                 // Half the width is added to the left edge so the "kx5" tip is anchored at the
                 // button's horizontal centre: left 300 with width 120 gives x = 360.
                 int width = mToolBtn.GetImageTxtView().getWidth() /2;
                 //保存坐标，使浮动框在指定位置显示
                 GGTipsPopWindow.getInstance().savePoint("kx5", location[0]+ width ,location[1]);
                 // The "zongping" tip shows only if the stored flag is still false and isShowGGZP2
                 // allows it; it is anchored at x 0 on the button's top edge.
                 if(!GGTipsPopWindow.getInstance().getSharedPreferences(mContext).getBooleanValue("zongping",false)
                         && GGTipsPopWindow.getInstance().isShowGGZP2()){
                     //保存坐标，使浮动框在指定位置显示
                     GGTipsPopWindow.getInstance().savePoint("zongping",0,location[1]);
                     GGTipsPopWindow.getInstance().showTipsById("zongping");
                 }
             }
         });
     }

     /**
      * The click toggles membership, reports the action, then gives feedback only if the list
      * really changed.
      */
     @Override
     public void OnBtnClicked(View view) {
         super.OnBtnClicked(view);
         tdxXwtjUtil.getInstance().addGGAddAndSub();
         // Membership is captured before toggling so that both the report's page id and the later
         // change check refer to the state before the click.
         boolean wasInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);

         if (wasInZxg) {
             tdxAppFuncs.getInstance().DelZxg(mStrCode, mSetCode);
         } else {
             tdxAppFuncs.getInstance().AddZxg(mStrCode, mSetCode);
         }

         JSONObject jsonObject = new JSONObject();
         try {
             jsonObject.put("zqdm", mStrCode);
             jsonObject.put("zqname", mName);
             // The page id names the action taken: a stock that was already in the list reports
             // DELZXG, otherwise ADDZXG.
             String pageId = wasInZxg ? "PAGE_HQ_GG_DELZXG" : "PAGE_HQ_GG_ADDZXG";
             tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(pageId, "行情-自选按钮点击", "",
                     tdxKEY.KEY_XWTJ_CLICK, jsonObject.toString(), "");
         } catch (JSONException e) {
             e.printStackTrace();
         }

         mIsInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
         // If the add or delete left membership unchanged, the method returns with no toast and no
         // icon change.
         if(wasInZxg == mIsInZxg){
             return;
         }
         // Any toast still showing is cancelled first, so rapid taps replace the message rather
         // than stack it.
         if(mToast != null) {
             mToast.cancel();
         }
         if(mIsInZxg){
             mToast = Toast.makeText(mContext,"已添加自选",Toast.LENGTH_SHORT);
             mToast.setGravity(Gravity.CENTER,0,0);
             mToast.show();
         }else{
             mToast = Toast.makeText(mContext,"已删除自选",Toast.LENGTH_SHORT);
             mToast.setGravity(Gravity.CENTER,0,0);
             mToast.show();
         }
         changeBtnIcon(mIsInZxg);
    }

//    弹窗
     private void initConfigParams() {
         // Popup font, sizes and colours come from the "HqggBottomToolPop" section. Height and
         // width are scaled with GetValueByVRate, while the corner radius is used as read. This
         // runs on every popup build, so it picks up the current values.
         font = tdxSizeSetV2.getInstance().GetTdxFontInfo("HqggBottomToolPop", "Font");
         popHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HqggBottomToolPop", "PopHeight"));
         popWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HqggBottomToolPop", "PopWidth"));
         popCorner = tdxSizeSetV2.getInstance().GetTdxEdge("HqggBottomToolPop", "Corner");
         backColor = tdxColorSetV2.getInstance().GetTdxColorSet("HqggBottomToolPop", "BackColor");
         txtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HqggBottomToolPop", "TxtColor");
         divideColor = tdxColorSetV2.getInstance().GetTdxColorSet("HqggBottomToolPop", "DivideColor");
     }

     /**
      * Builds a vertical layout: a rounded box with three text rows and thin dividers, then a
      * small rotated square below it as a pointer. The window height is 3 * popHeight + arrowSize;
      * the divider lines are not counted.
      */
     private void createPopupWindow(View view) {
         initConfigParams();
         LinearLayout rootLayout = new LinearLayout(mContext);
         rootLayout.setOrientation(LinearLayout.VERTICAL);
         GradientDrawable drawable = new GradientDrawable();
         drawable.setShape(GradientDrawable.RECTANGLE);
         drawable.setColor(backColor);
         drawable.setCornerRadius(popCorner);

         LinearLayout contentLayout = new LinearLayout(mContext);
         contentLayout.setBackground(drawable);
         contentLayout.setOrientation(LinearLayout.VERTICAL);
         LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         String[] menuTexts;
         // The first label depends on whether the stock is already pinned (hasSetTop), and the
         // third depends on current membership.
         if(hasSetTop()){
             menuTexts = new String[]{"取消置顶","编辑分组",tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode) ? "取消自选" : "添加自选"};
         }else{
             menuTexts = new String[]{"自选置顶","编辑分组",tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode) ? "取消自选" : "添加自选"};
         }
         for (int i = 0; i < menuTexts.length; i++) {
             TextView textView = new TextView(mContext);
             // The row index becomes the view id, which the switch below uses: 0 pin/unpin, 1 edit
             // group, 2 add/remove. Reordering menuTexts changes which action each row runs.
             textView.setId(i);
             textView.setText(menuTexts[i]);
             textView.setGravity(Gravity.CENTER);
             textView.setTextColor(txtColor);
             textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(font.m_fSize));
             textView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     int viewId = v.getId();
                     switch (viewId) {
                         case 0:
                             dealTopBtnClick(v);
                             break;
                         case 1:
                             editGroup();
                             break;
                         case 2:
                             dealZXGBtnClick(v);
                             break;
                         default:
                             break;
                     }
                     // The popup is dismissed after any row is tapped, which also restores the
                     // window alpha through the dismiss listener.
                     if (mPopView != null && mPopView.isShowing()) {
                         mPopView.dismiss();
                     }
                 }
             });
             contentLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popHeight));
             // Dividers follow only the first two rows, so the last row sits flush with the
             // rounded bottom.
             if(i!=2){
                 LinearLayout line = new LinearLayout(mContext);
                 line.setBackgroundColor(divideColor);
                 contentLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(0.25f)));
             }
         }


         rootLayout.addView(contentLayout, contentLayoutParams);

         RelativeLayout relativeLayout = new RelativeLayout(mContext);
         relativeLayout.setBackgroundColor(Color.TRANSPARENT);

         int arrowSize = tdxAppFuncs.getInstance().GetValueByVRate(15);
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

         View arrowView = new View(mContext);
         arrowView.setBackgroundColor(backColor);
         AnimationSet animationSet = new AnimationSet(true);
         // A zero-duration rotation with fillAfter leaves the square turned -45 degrees about a
         // pivot at (-0.35 w, 0.2 h), so one corner points out of the popup like a pointer.
         RotateAnimation rotateAnimation = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, -0.35f, Animation.RELATIVE_TO_SELF, 0.2f);
         animationSet.addAnimation(rotateAnimation);
         animationSet.setDuration(0);
         animationSet.setFillAfter(true);
         arrowView.startAnimation(animationSet);

         relativeLayout.addView(arrowView, layoutParams);

         LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         relativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

         rootLayout.addView(relativeLayout, relativeLayoutParams);
         LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams(popWidth, popHeight * 3 + arrowSize);
         rootLayout.setLayoutParams(layoutParamsView);

         mPopView = new PopupWindow(mContext);
         mPopView.setContentView(rootLayout);
         // Outside-touchable, focusable and a transparent background drawable together let a tap
         // outside the popup dismiss it.
         mPopView.setOutsideTouchable(true);
         mPopView.setWidth(popWidth);
         mPopView.setHeight(popHeight * 3 + arrowSize);
         mPopView.setFocusable(true);
         mPopView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                 // Undoes the dimming applied right after showAsDropDown, so the window returns to
                 // full opacity however the popup closes.
                 setShadow(view, false);
             }
         });

         // offsetX = popWidth - (screen width - ZSBTNWidth) / 4; for example popWidth 300, width
         // 1080 and ZSBTNWidth 200 give 300 - 220 = 80. A missing or non-positive ZSBTNWidth falls
         // back to a fixed 78.
         int ZSBTNWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("ZSBTNWidth"));
         int deltaX = tdxAppFuncs.getInstance().GetWidth() - ZSBTNWidth;
         int offsetX = popWidth - (deltaX / 4);
         if(ZSBTNWidth <= 0) {
             offsetX = 78;
         }

         // With Gravity.END the popup lines up with the anchor's end edge, shifted by half of
         // offsetX horizontally and a third of the arrow size down.
         PopupWindowCompat.showAsDropDown(mPopView, view, offsetX/2, (arrowSize /3), Gravity.END);
         setShadow(view, true);
     }

     /**
      * Dims the whole activity window by setting its alpha to 0.7, or restores it to 1. The cast
      * requires the view's context to be an Activity.
      */
     private void setShadow(View v, boolean isShadow){
         Activity mActivity =  ((Activity) v.getContext());
         Window mWindow = mActivity.getWindow();
         WindowManager.LayoutParams params =
                 mWindow.getAttributes();
         if(isShadow){//弹窗时窗口设置为半透明
             params.alpha = 0.7f;
         }else{
             params.alpha = 1f;
         }
         mWindow.addFlags(WindowManager.LayoutParams.
                 FLAG_DIM_BEHIND);
         mWindow.setAttributes(params);
     }

     private boolean hasSetTop(){
         ArrayList<tdxItemAreaV2.StkInfo> topList = tdxProcessHq.getInstance().getZxgZDStkList();
         // True only when the pinned list holds a StkInfo equal to one built from the current code
         // and set code, as decided by StkInfo's equals.
         if(topList != null && !topList.isEmpty() && topList.contains(new tdxItemAreaV2.StkInfo(mStrCode, mSetCode))){
             return true;
         }else{
             return false;
         }
     }

     /**
      * Pinning makes sure the stock is in the list first and updates the icon to match.
      */
     private void dealTopBtnClick(View view){
         if(!tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode)){
             tdxAppFuncs.getInstance().AddZxg(mStrCode, mSetCode);
         }
         mIsInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
         changeBtnIcon(mIsInZxg);
         // When not yet pinned, the stock is deleted and then written back as the first entry of
         // the group's full list. For example, the existing [[1,"A"],[0,"B"]] becomes
         // [[set,code],[1,"A"],[0,"B"]]. Deleting before GetAllZxgByGroupId keeps it from
         // appearing twice.
         if(!hasSetTop()){//执行置顶 ---- 取消和置顶
             tdxAppFuncs.getInstance().DelZxg(mStrCode, mSetCode);
             JSONArray allZxg = tdxProcessHq.getInstance().GetAllZxgByGroupId(tdxProcessHq.GetZxgRealFileGroupID("zxg"));
             JSONArray allAddZxgJson = new JSONArray();
             JSONArray ZxgData = new JSONArray();
             ZxgData.put(mSetCode);
             ZxgData.put(mStrCode);
             allAddZxgJson.put(ZxgData);
             if((allZxg != null) && (allZxg.length() > 0)){
                 for (int i = 0; i < allZxg.length(); i++) {
                     try {
                         // An entry that cannot be read as a JSON array is logged and left out of
                         // the rebuilt list.
                         allAddZxgJson.put(allZxg.getJSONArray(i));
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
             }
             // Sends the rebuilt order as one "SetAllZXG" message (group id, then the JSON list)
             // to the root view, then calls addFixtLine for "zxg".
             tdxCallBackMsg addZxgMsg = new tdxCallBackMsg("SetAllZXG");//通知设置置顶自选
             addZxgMsg.SetParam(tdxProcessHq.GetZxgRealFileGroupID("zxg"));
             addZxgMsg.SetParam(allAddZxgJson.toString());
             tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(addZxgMsg.GetMsgString());
             TdxZxgFixLineUtil.getSingleInstance().addFixtLine("zxg");
         }else{
             // Already pinned: the stock is deleted and added again through the plain calls
             // instead of the full-list rewrite.
             tdxAppFuncs.getInstance().DelZxg(mStrCode, mSetCode);
             tdxAppFuncs.getInstance().AddZxg(mStrCode, mSetCode);
         }
     }

     /**
      * Toggles membership and relabels the tapped row to the opposite action, then refreshes the
      * toolbar icon from the list's actual state.
      */
     private void dealZXGBtnClick(View view){
         if(tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode)){
             tdxAppFuncs.getInstance().DelZxg(mStrCode, mSetCode);
             if(view != null && view instanceof TextView){
                 ((TextView) view).setText("添加自选");
             }
         }else{
             tdxAppFuncs.getInstance().AddZxg(mStrCode, mSetCode);
             if(view != null && view instanceof TextView){
                 ((TextView) view).setText("取消自选");
             }
         }
         mIsInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
         changeBtnIcon(mIsInZxg);
     }

     /**
      * Shows mAddDialog and schedules it to cancel after t milliseconds, capped at 3000: t = 5000
      * waits 3000, and t = 1500 waits 1500. mAddDialog must already be built by createAddDialog.
      */
     private void showAddDialog(long t){
         mAddDialog.show();
         if(mAddDialog != null && mAddDialog.isShowing()) {
             new Handler().postDelayed(new Runnable() {
                 public void run() {
                     mAddDialog.cancel();
                 }
             }, t > 3000 ? 3000 : t);
         }
     }

     //底部提示框 ------ 创建
     private void createAddDialog() {
         // Builds an untitled, bottom-anchored dialog with a background image: a label on the left
         // and an "edit group" area on the right. A tap outside closes it.
         mAddDialog = new Dialog(mContext);
         mAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         mAddDialog.setCanceledOnTouchOutside(true);//外部点击取消
         tdxAppFuncs.getInstance().GetWidth();

         LinearLayout contentLayout = new LinearLayout(mContext);
         contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
         contentLayout.setOrientation(LinearLayout.HORIZONTAL);
         contentLayout.setGravity(Gravity.CENTER);
         contentLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("img_addzxg2_add"));

         LinearLayout l1 = new LinearLayout(mContext);
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         // Only the left margin is set on the label box; the space between the two parts and on
         // the right comes from lp5 below.
         lp.setMargins(mMarginLR, 0, 0, 0);
         l1.setLayoutParams(lp);
         l1.setGravity(Gravity.LEFT);
         //内容

         tdxTextView addBtn = new tdxTextView(mContext, 0);
         LinearLayout.LayoutParams llp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         addBtn.setLayoutParams(llp0);
         addBtn.setGravity(Gravity.CENTER);
         addBtn.SetCommboxFlag(true);
         addBtn.setText("已添加至“自选股”");
         addBtn.setTextSize(mAddZxg_add_textFontSize);
         addBtn.setTextColor(mAddZxg_add_textColor);

         LinearLayout l5 = new LinearLayout(mContext);
         LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         lp5.setMargins(mMarginMiddle, 0, mMarginLR, 0);
         l5.setLayoutParams(lp5);
         l5.setGravity(Gravity.CENTER );
         // The listener sits on the container l5, not on editBtn, so the whole padded area opens
         // the group dialog.
         l5.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 editGroup();
             }
         });

         tdxTextView editBtn = new tdxTextView(mContext, 0);
         LinearLayout.LayoutParams llp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         addBtn.setLayoutParams(llp5);
         editBtn.setGravity(Gravity.CENTER);
         editBtn.SetCommboxFlag(true);
         editBtn.setText("编辑分组");
         editBtn.setTextSize(mEditGroup_textFontSize);
         editBtn.setTextColor(mEditGroup_textColor);


         l1.addView(addBtn);

         l5.addView(editBtn);

         contentLayout.addView(l1);
         contentLayout.addView(l5);

         mAddDialog.setContentView(contentLayout);

         Window dialogWindow = mAddDialog.getWindow();
         WindowManager.LayoutParams layoutParams =  dialogWindow.getAttributes();
         // Height 50 and y 80 are scaled by GetValueByVRate; with Gravity.BOTTOM, y lifts the
         // dialog that far above the bottom edge.
         layoutParams.height = tdxAppFuncs.getInstance().GetValueByVRate(50);
         layoutParams.y = tdxAppFuncs.getInstance().GetValueByVRate(80);
         dialogWindow.setAttributes(layoutParams);


         dialogWindow.setGravity(Gravity.BOTTOM);
         dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         // Dimming is cleared so the screen behind the tip stays at full brightness.
         dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
     }

     private void editGroup(){
         // A new group dialog is made on every call and given the current code and set code.
         AddToGroupDialogZs addToGroupDialogZs = new AddToGroupDialogZs(mContext);
         addToGroupDialogZs.SetZxgInfo(mStrCode, mSetCode);
         addToGroupDialogZs.showDialog();
     }

    /**
     * Changes the button's text and image to match membership: in the list shows the delete text
     * and "bottomtool_delzxg", otherwise the add text and "bottomtool_addzxg". It does nothing if
     * there is no tool button.
     */
    private void changeBtnIcon(boolean isInZxg)
    {
        if(mToolBtn == null)
            return;
        if (isInZxg) {
            mToolBtn.SetText("删自选");
            mToolBtn.SetImageParam("bottomtool_delzxg", "bottomtool_delzxg");
        } else {
            mToolBtn.SetText("加自选");
            mToolBtn.SetImageParam("bottomtool_addzxg", "bottomtool_addzxg");
        }
    }

    @Override
    public String OnToolBarMsgCallBack(String strMsgID, String strMsgContent) {
        // Only "SetStkInfo" is handled; any other id, or null content, returns "" without changing
        // state.
        if((strMsgID != null) && (!strMsgID.isEmpty()) && (strMsgID.equals("SetStkInfo")))
        {
            if(strMsgContent == null)
                return "";
            try {
                JSONObject oInfo = new JSONObject(strMsgContent);
                // zqdm is required and read first, so a message without it throws before any field
                // changes. setcode and zqname default to 0 and "" when absent.
                mStrCode = oInfo.getString("zqdm");
                mSetCode = oInfo.optInt("setcode");
                mName = oInfo.optString("zqname");
                mIsInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
                changeBtnIcon(mIsInZxg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

     @Override
     public void onSendOper(String strCallBack, String strOperType, String strParam) {
         // The icon is redrawn only when fresh membership differs from the cache, so repeated
         // notices cause no extra redraws.
         if (TextUtils.equals(strOperType, "tdxZxgChgNotify")) {
             boolean isInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
             if (mIsInZxg == isInZxg) {
                 return;
             }
             mIsInZxg = isInZxg;
             changeBtnIcon(isInZxg);
         }
     }

     /**
      * Sets the stock the same way as "SetStkInfo" but leaves mName unchanged; null or empty input
      * is ignored.
      */
     public void SetZxgInfo(String strMsgContent){
         if(TextUtils.isEmpty(strMsgContent)){
             return;
         }
         try {
             JSONObject oInfo = new JSONObject(strMsgContent);
             mStrCode = oInfo.getString("zqdm");
             mSetCode = oInfo.optInt("setcode");
             mIsInZxg = tdxAppFuncs.getInstance().IsInZxg(mStrCode, mSetCode);
             changeBtnIcon(mIsInZxg);
         } catch (JSONException e) {
             e.printStackTrace();
         }
     }

     @Override
     public int GetRegWebType() {
         return 2;
     }
 }
