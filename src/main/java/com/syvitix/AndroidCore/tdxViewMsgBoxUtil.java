/*
 * Builds and shows the app's popups (message boxes, list and quote panels, a date picker, web
 * pages and confirmation boxes) by pairing an Android Dialog with a UIDialogBase view from
 * UIViewManage.CreateUIDialog. Most openers follow one order: create the Dialog with a style,
 * create the view, give it text, title height, size, owner and a back-reference to the Dialog,
 * call InitView and set its result as content, route cancel to ExitView, then size and place the
 * window through WindowManager.LayoutParams and show it. Convenience overloads fill in defaults
 * and funnel into a few Ex methods. Sizes come from tdxAppFuncs screen metrics, tdxSizeSetV2 edges
 * and tdxDialogPosMan presets, and branch on phone or pad style and on orientation. Two openers
 * record their view by ID in the tdxAppFuncs dialog map, so a repeat request while that dialog is
 * showing only replaces its text.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.Control.ITdxWebViewInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxViewMsgBoxUtil {

     /**
      * Public and static, so callers can read or replace the shared instance directly as well as
      * through getInstance.
      */
     public static tdxViewMsgBoxUtil singleInstance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static tdxViewMsgBoxUtil getInstance() {
        if(singleInstance == null) {
        	singleInstance = new tdxViewMsgBoxUtil() ;
        }
        return singleInstance ;
    }
    
	public static final int ULS_SINGLE_LEFT		= 0x00040000;
	/**
	 * OpenHqDialogEx passes this value to SetListDialInfo for a fixed set of dialog IDs, in place
	 * of the caller's spacingAdd.
	 */
	public static final int ULS_SINGLE_RIGHT	= 0x00200000;
	
	
	/**
	 * @param context 上下文
	 * @param ownerView 所属view
	 * @param Msg 提示信息
	 */
	public void tdxMessageBox(Context context, UIViewBase ownerView, String Msg){
		// A spacing of 0 means OpenDialogEx attaches no "Spacing_add" bundle, because it only does
		// so when spacingAdd is above 0.
		tdxMessageBox(context, ownerView, Msg, 0);
	}
	
	public void tdxMessageBox(Context context, UIViewBase ownerView, String Msg, int spacingAdd){
		// A null message shows nothing at all, neither a dialog nor a toast.
		if(Msg != null){
			if(Msg.equals("作业已超时")){
				//按配置改为Toast提示
        		int res = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEJOBTIMEOUT", 0);
        		if(res > 0){
        			tdxAppFuncs.getInstance().ToastTs(Msg);
        			return;
        		}
			}
			// Builds a plain notice with ID 8192, a fixed title and a single confirm button. Right
			// is null, so in OEM mode OpenDialogEx shows the message as a toast instead of a
			// dialog.
			tdxMessageBox(context, ownerView, 8192,  
					"提示", Msg,"确定", null, spacingAdd);
		}
	}

	/**
	 * @param context 上下文
	 * @param ownerView 所属view
	 * @param dialogID 对话框ID
	 * @param Title 标题
	 * @param Msg 信息
	 * @param left 按钮左
	 * @param right 按钮右
	 */
	public void tdxMessageBox(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right){
		tdxMessageBox(context, ownerView, dialogID, Title, Msg, left, right, 0);		
	}
	
	public void tdxMessageBox(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right, int spacingAdd){
		tdxMessageBox(context, ownerView, dialogID, Title, Msg, left, right, null,spacingAdd);
	}
	
	public void tdxMessageBox(Context context, UIViewBase ownerView, String Msg, UIDialogBase.tdxDialogClickListener clickListener){
		// Same single-button notice as above, but the listener is passed down to OpenDialogEx,
		// which attaches it through SetDialogClickListener.
		tdxMessageBox(context, ownerView, 8192,  
				"提示", Msg,"确定", null, clickListener);
	}

	/**
	 * @param context 上下文
	 * @param ownerView 所属view
	 * @param dialogID 对话框ID
	 * @param Title 标题
	 * @param Msg 信息
	 * @param left 按钮左
	 * @param right 按钮右
	 */
	public void tdxMessageBox(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right, UIDialogBase.tdxDialogClickListener clickListener){
		tdxMessageBox(context, ownerView, dialogID, Title, Msg, left, right, clickListener, 0);
	}
	
	public void tdxMessageBox(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right, UIDialogBase.tdxDialogClickListener clickListener, int spacingAdd){
		// Every public tdxMessageBox variant ends here. Only OpenDialog below decides the size and
		// position.
		OpenDialog(context , ownerView, dialogID, Title, Msg, left, right, clickListener, spacingAdd);  
	}
	
	
	protected void OpenDialog(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right){
		OpenDialog(context, ownerView, dialogID, Title, Msg, left, right, null);		
	}
	
	protected void OpenDialog(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right, UIDialogBase.tdxDialogClickListener clickListener){
		OpenDialog(context, ownerView, dialogID, Title, Msg, left, right, clickListener, 0);		
	}
	
	protected void OpenDialog(Context context, UIViewBase ownerView, int dialogID, String Title, 
			String Msg, String left, String right, UIDialogBase.tdxDialogClickListener clickListener, int spacingAdd){
		// Phone layouts size the box from screen metrics and message length; other layouts take a
		// preset rectangle keyed by dialogID.
		if(tdxAppFuncs.getInstance().IsPhoneStyle()){
			// Width is the screen width minus two scaled edge margins. For example, a 1080 screen,
			// an edge of 20 and an HRate of 1.5 give 1080 - 20*2*1.5 = 1020.
			int width = (int) (tdxAppFuncs.getInstance().GetWidth() 
					- tdxSizeSetV2.getInstance().GetMsgBoxEdge("Edge") * 2.0f * tdxAppFuncs.getInstance().GetHRate());
			int barHeight = tdxAppFuncs.getInstance().GetTopBarHeight() + tdxAppFuncs.getInstance().GetDlgBottomHeight();
			int height;
			//按信息长度确定弹窗高度
			if(Msg.length() < 20){
				height = barHeight + tdxAppFuncs.getInstance().GetCtrlHeight() * 2;
			}else if(Msg.length() < 50){
				height = barHeight + tdxAppFuncs.getInstance().GetCtrlHeight() * 3;
			}else if(Msg.length() < 80){
				height = barHeight + (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 3.5);
			}else if(Msg.length() < 140){
				height = barHeight + (int) (tdxAppFuncs.getInstance().GetCtrlHeight() * 5.5);
			}else if(Msg.length() < 200){
				height = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.55);
			}else{
				height = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.8);
			}
			// In landscape both sides shrink to 70%, so 1020x230 becomes 714x161.
			if(!tdxAppFuncs.getInstance().IsPortrait()){
				width  = (int) (width * 0.7f);
				height = (int) (height * 0.7f);
			}
			// Positions of -1 fail the >= 0 test in OpenDialogEx, so the window keeps its default
			// gravity instead of a top-left offset.
			OpenDialogEx(context, ownerView, dialogID, Title, Msg, left, right, -1, 0xFF000000, 
					-1, -1, width, height, 1.0f, clickListener, spacingAdd);
		} else {
			// The preset's right and bottom are used as width and height, not as edge coordinates.
			Rect defRect = tdxDialogPosMan.GetHqDialogSize(dialogID);
			OpenDialogEx(context, ownerView, dialogID, Title, Msg, left, right, -1, 0xFF000000, 
					defRect.left, defRect.top, defRect.right, defRect.bottom, 1.0f, clickListener, spacingAdd);
		}
	}
	
	protected Dialog OpenJyDialog(Context context, UIViewBase ownerView, int dialogID, String Title, 
			int uViewerType, Bundle bundle) {
		// On phone the panel covers the full screen size at the default position.
		if(tdxAppFuncs.getInstance().IsPhoneStyle()){
			return OpenJyDialog(context, ownerView, dialogID, Title, uViewerType, -1, -1, tdxAppFuncs.getInstance().GetWidth(), 
					tdxAppFuncs.getInstance().GetHeight(), 1.0f, bundle);
		} else {
			// Otherwise the panel fills the main-view column flush with the right screen edge and
			// sits between the top and bottom bars. For example, a screen 2000 wide with a main
			// view 1400 wide puts it at x = 600.
			return OpenJyDialog(context, ownerView, dialogID, Title, uViewerType, 
					tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetMainViewWidth(), 
					tdxAppFuncs.getInstance().GetTopBarHeight(), 
					tdxAppFuncs.getInstance().GetMainViewWidth(), 
					tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - tdxAppFuncs.getInstance().GetBottomBarHeight(), 
					1.0f, bundle);
		}
	}
	
	protected Dialog OpenJyDialog(Context context, UIViewBase ownerView, int dialogID, String Title, 
			int uViewerType, int pos_x, int pos_y, int width, int height, float alpha, Bundle bundle){
		
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog"));
		// The view is bound to the owner's native view pointer, so ownerView must not be null.
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog( 
				context, uViewerType, dialogID , ownerView.GetNativeViewPtr());
		aDialogView.SetMessageDialog(Title, null, null, null);
		aDialogView.SetTitleHigh(60);
        aDialogView.SetDialogSize(height, width);
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.setBundleData(bundle);
		// InitView runs after every setter above, so the size, owner, Dialog and bundle are in
		// place before the view is built.
		View dialogview = aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context);
        dialog.setContentView(dialogview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
        // Cancelling the dialog, for example with back or an outside touch, tears down the hosted
        // view through ExitView.
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
        
        Window window = dialog.getWindow();     
 
        WindowManager.LayoutParams lp = window.getAttributes();     
        // Explicit coordinates are applied only when both are non-negative. A negative value on
        // either axis leaves the style's default placement.
        if ( pos_x >= 0 && pos_y >= 0){
        	window.setGravity(Gravity.LEFT | Gravity.TOP);
        	lp.x = pos_x;
            lp.y = pos_y;
        }
		   
        lp.width  = width;
        lp.height = height;
        lp.alpha  = alpha;//透明度
        // For every viewer type other than 1342242816, the window is made non-touch-modal and
        // non-focusable, so touches outside it reach the windows behind and it takes no key focus.
        // Plain assignment replaces any flags the window already had.
        if(uViewerType != 1342242816){
        	lp.flags  = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }		
        window.setAttributes(lp); 
        dialog.show();
        return dialog;
	}
	
	protected Dialog OpenSetTimeDialog(Context context, UIViewBase ownerView, int dialogID,
			String title,int year,int month,int date,String leftStr,String rightStr){
		Dialog dialog = null;
		// Phone style uses 90% x 50% of the screen; other styles use a fixed 380x280 design size
		// scaled by the horizontal and vertical rates. Both use alpha 0.9 and a light grey passed
		// as the first SetFontColor argument.
		if(tdxAppFuncs.getInstance().IsPhoneStyle()){
			 int color = Color.rgb(240, 240, 240);
			dialog = OpenSetTimeDialogEx(context, ownerView, dialogID, title,year,month,date, leftStr,rightStr, 
					color, 0,-1, -1, (int)(tdxAppFuncs.getInstance().GetWidth() * 0.9), 
					(int)(tdxAppFuncs.getInstance().GetHeight() * 0.5), 0.9f);
		} else {
	        int color = Color.rgb(240, 240, 240);
	        dialog = OpenSetTimeDialogEx(context, ownerView, dialogID, title,year,month,date, leftStr,rightStr,
	        		color, 0, -1, -1, (int) (380 * tdxAppFuncs.getInstance().GetHRate()), 
	        		(int)(280 * tdxAppFuncs.getInstance().GetVRate()), 0.9f);
		}
		return dialog;
	}
	
	protected Dialog OpenSetTimeDialogEx(final Context context, UIViewBase ownerView, int dialogID, String title,
			int year, int month, int date, String leftStr,String rightStr, int color, int spacingAdd,
			int left, int top, int width, int height, float Tranparent){
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog"));
		// The date view also binds to ownerView's native pointer, and SetInitDate seeds it before
		// InitView builds it.
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 805765120, dialogID , ownerView.GetNativeViewPtr());
		aDialogView.SetMessageDialog(title, null, leftStr, rightStr);  
		aDialogView.SetTitleHigh(40);  
        aDialogView.SetDialogSize(height, width);
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.SetFontColor(color, 0);
		aDialogView.SetInitDate(year, month, date);
        dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
        
        Window window = dialog.getWindow();     
        WindowManager.LayoutParams lp = window.getAttributes();     
        if (left >= 0 && top >= 0){
        	window.setGravity(Gravity.LEFT | Gravity.TOP);
        	lp.x = left;
            lp.y = top;
        }
		   
        lp.width  = width;
        lp.height = height;
        // Tranparent becomes the window alpha, from 0 (invisible) to 1 (opaque).
        lp.alpha  = Tranparent;
        window.setAttributes(lp); 
        dialog.show();
        return dialog;
    }
	
	public Dialog tdxListViewDialog(Context context,UIViewBase ownerView,int dialogID,String title,
			String before,String after, UIDialogBase.OnTdxListViewListener clickListener){ 
    	// Only the position of preset 5888 is used; width and height are computed below.
    	Rect rect = tdxDialogPosMan.GetHqDialogSize(5888);
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_notice"));
		int left = rect.left;
		int top  = rect.top;
		int width = tdxAppFuncs.getInstance().GetWidth() ;
		// The scaled edge is truncated to an int before doubling. With a 1080 screen, an edge of
		// 20 and an HRate of 1.5 that gives 1080 - 30*2 = 1020.
		width     = width - (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge("Edge") * tdxAppFuncs.getInstance().GetHRate())*2;
		int titleheight = (int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")*tdxAppFuncs.getInstance().GetVRate());//弹窗标题高度
	
		int buttonHeight = (int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight")*tdxAppFuncs.getInstance().GetVRate());
		int height = titleheight+buttonHeight;
		// Height is the scaled title and button bars plus 60% of the screen height. For example,
		// 60 + 80 + 0.6*1920 = 1292.
		height = (int) (height +tdxAppFuncs.getInstance().GetHeight() * 0.60);
		// Native pointer 0 is passed here, so this list dialog does not depend on ownerView's
		// native view.
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 817889280, dialogID, 0);
		// Only the right-hand button text is set, from after; before becomes the list content
		// through SetListCont.
		aDialogView.SetMessageDialog(title, null, null, after);  
		aDialogView.SetTitleHigh(titleheight);  
		aDialogView.SetDialogSize(height,width);
		aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.SetFontColor(tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor"), tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor"));
		aDialogView.SetListCont(before);
		aDialogView.SetTdxListViewListener(clickListener);
		dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
		dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView(); 	
			}
		}); 
		dialog.setCancelable(true);
		Window window = dialog.getWindow(); 	
		WindowManager.LayoutParams lp = window.getAttributes();	
		
		if (left >= 0 && top >= 0){
			window.setGravity(Gravity.LEFT | Gravity.TOP);
			lp.x = left;
			lp.y = top;
		}		 
		lp.width  = width;
		lp.height = height;
		lp.alpha  = 1.0f;//透明度 
		window.setAttributes(lp);  
		dialog.show();
		return dialog;
    }
	
	protected Dialog OpenHqDialog(final Context context,final UIViewBase ownerView, long lNativeViewPtr,
			int dialogID, int uViewerType, String title, int uViewId, String leftStr, String rightStr){
		return OpenHqDialog(context, ownerView, lNativeViewPtr, dialogID, uViewerType, title, uViewId, leftStr, rightStr, 0);
	}
	
	/**
	 * The int pointer is widened to long when forwarded. Pad style uses preset 5888 with full
	 * opacity; other styles go through OpenHqDialog, which uses the preset for dialogID. Index is
	 * passed on as the list type.
	 */
	protected Dialog OpenSingleDialog(final Context context,final UIViewBase ownerView,int lNativeViewPtr,
			int dialogID, String title, int uViewId, String leftStr, String rightStr,int index){
		Dialog dialog = null;
    	if(tdxAppFuncs.getInstance().IsPadStyle()){//pad和PC 需要单独设定
    		int titleColorId = tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor");
    		Rect defRect = tdxDialogPosMan.GetHqDialogSize(5888);
    		dialog = OpenHqDialogEx(context, ownerView, lNativeViewPtr, dialogID, 
    				805437440, title, uViewId, 
    				leftStr, rightStr, titleColorId, 0,  
    				defRect.left, defRect.top, defRect.right, defRect.bottom, 
		    	1.0f, index);  	        
    	} else {
    		dialog = OpenHqDialog(context, ownerView, lNativeViewPtr, dialogID, 805437440, 
		    		title, uViewId, leftStr, rightStr,index);
    	}
		return dialog;
	}
	
	/**
	 * Same as the int overload above, with list type fixed at 0.
	 */
	public Dialog OpenSingleDialog(final Context context,final UIViewBase ownerView,long lNativeViewPtr,
			int dialogID, String title, int uViewId, String leftStr, String rightStr){
		Dialog dialog = null;
    	if(tdxAppFuncs.getInstance().IsPadStyle()){//pad和PC 需要单独设定
    		int titleColorId = tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor");
    		Rect defRect = tdxDialogPosMan.GetHqDialogSize(5888);
    		dialog = OpenHqDialogEx(context, ownerView, lNativeViewPtr, dialogID, 
    				805437440, title, uViewId, 
    				leftStr, rightStr, titleColorId, 0,  
    				defRect.left, defRect.top, defRect.right, defRect.bottom, 
		    	1.0f, 0);  	        
    	} else {
    		dialog = OpenHqDialog(context, ownerView, lNativeViewPtr, dialogID, 805437440, 
		    		title, uViewId, leftStr, rightStr,0);
    	}
		return dialog;
	}

	protected Dialog OpenHqDialog(final Context context,final UIViewBase ownerView, long lNativeViewPtr,
			int DialogID, int uViewerType, String title, int uViewId,
			String left, String right, int infoType){ 
    	// Preset rectangle fields are remapped: left becomes divY and top becomes divX. These are
    	// later written to lp.x and lp.y, while right and bottom become width and height.
    	Rect defRect = tdxDialogPosMan.GetHqDialogSize(DialogID);
    	int divY = defRect.left;
    	int divX = defRect.top;
    	int divW = defRect.right;
    	int divH = defRect.bottom;
    	// Phone style replaces the preset size with 80% x 80% of the screen and passes -1
    	// positions, so the window keeps its default placement.
    	if(tdxAppFuncs.getInstance().IsPhoneStyle()){
    		int titleColorId = tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor");
    		divW = (int) (tdxAppFuncs.getInstance().GetWidth() *0.8) ;
    		divH = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.8);
    		float Tranparent = 1.0f;
			return OpenHqDialogEx(context, ownerView, lNativeViewPtr,DialogID,uViewerType,title, uViewId, left, right,
					titleColorId, 0, -1, -1, divW, divH, Tranparent, infoType);
    	} else {
	    	int titleColorId = tdxColorSetV2.getInstance().GetMsgBoxColor("TitleTxtColor");
			return OpenHqDialogEx(context, ownerView, lNativeViewPtr,DialogID,uViewerType,title, uViewId, left, right,
					titleColorId, 0, divY, divX, divW, divH, 1.0f, infoType);
    	}
    }
	
	protected Dialog OpenHqDialogEx(final Context context,final UIViewBase ownerView, int lNativeViewPtr, 
			int DialogID, int uViewerType, String title, int uViewId, String left, String right,
			int titleColor, int spacingAdd, int divY, int divX, int divW, int divH, float Tranparent){
		// Forwards with list type 0, widening the int pointer to the long overload.
		return OpenHqDialogEx(context, ownerView, lNativeViewPtr, DialogID, uViewerType, title, uViewId, left, right,
				titleColor, spacingAdd, divY, divX, divW, divH, Tranparent, 0);
	}
	
	protected Dialog OpenHqDialogEx(final Context context,final UIViewBase ownerView, long lNativeViewPtr, 
			int DialogID, int uViewerType, String title, int uViewId, String left, String right,
			int titleColor, int spacingAdd, int divY,int divX,int divW,int divH, float Tranparent,
			int infoType){
		Dialog dialog ;
    	// Dialog IDs 4144, 4098 and 4104 get the "dialog_full" style; all others get "dialog_web".
    	if(DialogID != 4144 && DialogID != 4098 && DialogID != 4104){
    		dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_web"));
    	}
    	else{
		    dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_full"));
    	}
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, uViewerType, DialogID , lNativeViewPtr);
		aDialogView.SetMessageDialog(title, null, left, right);  
		aDialogView.SetTitleHigh(40);  
        aDialogView.SetDialogSize(divH, divW);
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.SetFontColor(titleColor,tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor"));
		// The list info is set from spacingAdd first. For the single-list viewer type with the IDs
		// below, it is then overwritten with ULS_SINGLE_RIGHT, so the last call wins.
		aDialogView.SetListDialInfo(spacingAdd, uViewId);
		aDialogView.SetListType(infoType);
		if(uViewerType == 805437440 && (DialogID == 4097 || DialogID == 4864
				|| DialogID == 5120 || DialogID == 4102 || DialogID == 4103
				)){
			aDialogView.SetListDialInfo(ULS_SINGLE_RIGHT, uViewId);
		}
		View dialogView = aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context);
		// tdxActivity(false) is called after InitView, once the view exists.
		aDialogView.tdxActivity(false);
        dialog.setContentView(dialogView);
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		aDialogView.ExitView();
        	}
        });	
        
        Window window = dialog.getWindow();     
        WindowManager.LayoutParams lp = window.getAttributes();     
        // As elsewhere, divY and divX become the x and y offsets only when both are non-negative.
        if (divY >= 0 && divX >= 0) {
        	window.setGravity(Gravity.LEFT | Gravity.TOP);
        	lp.x = divY;
            lp.y = divX;
        }
		   
        lp.width  = divW;
        lp.height = divH;
        lp.alpha  = Tranparent;//透明度
        window.setAttributes(lp); 
        dialog.show();
        return dialog;
    }
	
	
	public Dialog OpenWebViewDialog(final Context context, UIViewBase ownerView, int dialogID, String title, String Url){	
		// A null URL returns null without creating anything; callers must handle a null Dialog.
		if(Url == null){
			return null;
		}
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_web"));
		
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 815792128, dialogID , ownerView.GetNativeViewPtr());
		// The view is sized to the full screen, while the window itself is sized to 400x640 scaled
		// below.
		aDialogView.SetDialogSize(tdxAppFuncs.getInstance().GetHeight(),tdxAppFuncs.getInstance().GetWidth());
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
        dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
		
		// The URL and title are applied after InitView has built the view and after the content is
		// set.
		aDialogView.SetLoadUrl(Url);
		aDialogView.SetTitle(title);
		Window window = dialog.getWindow();     
		WindowManager.LayoutParams lp = window.getAttributes();		
		lp.width  = (int) (tdxAppFuncs.getInstance().GetHRate() *400);
		lp.height = (int) (tdxAppFuncs.getInstance().GetVRate() *640);
		window.setAttributes(lp);  
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
    }
	
	public Dialog OpenWebViewDialog(final Context context,UIViewBase ownerView, String Url, ITdxWebViewInterface CBITdxWebVierInterface){	
		if(Url == null){
			return null;
		}
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_style"));
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 815792128, 7680 , ownerView.GetNativeViewPtr());
		aDialogView.SetDialogSize(tdxAppFuncs.getInstance().GetHeight(),tdxAppFuncs.getInstance().GetWidth());
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.setCBITdxWebViewInterface(CBITdxWebVierInterface);
        dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
        //屏蔽返回键
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}else{return false;}
			}	
        });
		
		aDialogView.SetLoadUrl(Url);
		Window window = dialog.getWindow();   
		// The soft keyboard is requested visible, and the window pans rather than resizes when it
		// appears.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				);
		WindowManager.LayoutParams lp = window.getAttributes();		
		// MATCH_PARENT on both axes makes the window fill the screen.
		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);  
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
    	
	}

	/**
	 * Same full-screen web dialog as above, but messages go to a WebviewDialogMsgListener and the
	 * back key is not intercepted.
	 */
	public Dialog OpenWebViewDialogNative(final Context context,UIViewBase ownerView, String Url, UIDialogBase.WebviewDialogMsgListener webviewDialogMsgListener){	
		if(Url == null){
			return null;
		}
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_style"));
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 815792128, 7680 , ownerView.GetNativeViewPtr());
		aDialogView.SetDialogSize(tdxAppFuncs.getInstance().GetHeight(),tdxAppFuncs.getInstance().GetWidth());
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.setWebviewDialogMsgListener(webviewDialogMsgListener);
        dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
		
		aDialogView.SetLoadUrl(Url);
		Window window = dialog.getWindow();   
		 
		WindowManager.LayoutParams lp = window.getAttributes();		
		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);  
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
    	
	}
	
	/**
	 * Created lazily on the first background call and reused afterwards. new Handler() binds to
	 * the calling thread's Looper, so the first call must come from a thread that has one.
	 */
	private Handler handler = null;
	/**
	 * Loads the URL in a view that is never put into a Dialog; the result of InitView is
	 * discarded. An empty or null URL does nothing. The caller gets exactly one of two reports:
	 * the page's own message, or a timeout report if no message arrives within timerou
	 * milliseconds.
	 */
	public void openBackgroundWebViewWithTimeout(final Context context,UIViewBase ownerView,String url, final int timerou, final UIDialogBase.WebviewDialogMsgListener web){
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		if(handler == null){
			handler = new Handler();
		}
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog(
				context, 815792128, 7680 , ownerView.GetNativeViewPtr());
		// The timeout report sends errCode "-1" and an empty first argument to web, then detaches
		// the listener and exits the view.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("errCode", "-1");
					object.put("errInfo", "任务超时");
				} catch (JSONException e) {
				}
				web.onMsgCallBack("", object.toString());
				aDialogView.setWebviewDialogMsgListener(null);
				aDialogView.ExitView(); 
			}
		};
		// A timeout of 0 or less schedules nothing, so the page can wait indefinitely for its
		// message.
		if(timerou > 0){
			handler.postDelayed(runnable, timerou);
		}
		
          
		aDialogView.SetDialogSize(tdxAppFuncs.getInstance().GetHeight(),tdxAppFuncs.getInstance().GetWidth());
		// The wrapper forwards the page's message, detaches itself and exits the view. It then
		// removes the pending timeout so web is not called a second time.
		aDialogView.setWebviewDialogMsgListener(new UIDialogBase.WebviewDialogMsgListener() {
			
			@Override
			public void onMsgCallBack(String errcode, String errinfo) {
				web.onMsgCallBack(errcode, errinfo);
				aDialogView.setWebviewDialogMsgListener(null);
				aDialogView.ExitView(); 
				
				handler.removeCallbacks(runnable);
			}
		});
		// The listener and size are set before InitView, and the URL is loaded only after the view
		// exists.
		aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context);
		aDialogView.SetLoadUrl(url);
	}

	protected void OpenJyWtQrDialog(Context context , UIViewBase ownerView,int dialogID, int nQxktFlag,String Title, String Msg,
			int style, int titleColor,int textColor, int left, int top, int width, int height, float Tranparent){
		if(Title == null || Msg == null){
			return;
		}
		// If a dialog with this ID is already registered and still showing, only its text is
		// replaced and no new window opens.
		UIDialogBase dialogBase = (UIDialogBase) tdxAppFuncs.getInstance().GetDialogMap().get(dialogID);
    	if (dialogBase != null){
			 Dialog d = dialogBase.GetDialog();
			 if (( d != null) && ( d.isShowing() ) ) {
				 dialogBase.SetCont(Msg);
				 return;
			 }
			}
		// The size is always 80% x 80% of the screen; the width and height arguments are not used
		// for it.
		int dialogWidth  = (int) (tdxAppFuncs.getInstance().GetWidth()*0.8);
		int dialogHeight = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.8);

		int color = textColor;
		Dialog dialog = new Dialog(context, tdxResourceUtil.getStyleId(context, "dialog_web"));
		final UIDialogBase aDialogView = UIViewManage.CreateUIDialog( 
				context, 816840704, dialogID , 0);
		aDialogView.SetQxktFlag(nQxktFlag);
		// Buttons are fixed to the confirm and cancel labels, whatever style is passed in.
		aDialogView.SetMessageDialog(Title, Msg, "确定", "取消");  
		aDialogView.SetTitleHigh(40);  
        aDialogView.SetDialogSize(dialogHeight, dialogWidth);
        aDialogView.SetOwnerView(ownerView);
		aDialogView.SetDialog(dialog);
		aDialogView.SetFontColor(titleColor,color);
        dialog.setContentView(aDialogView.InitView( 
				tdxAppFuncs.getInstance().GetHandler(), context));
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aDialogView.ExitView();	
			}
		});	
            
        Window window = dialog.getWindow();     
        WindowManager.LayoutParams lp = window.getAttributes();     
        if (left >= 0 && top >= 0){
        	window.setGravity(Gravity.LEFT | Gravity.TOP);
        	lp.x = left;
            lp.y = top;
        }
			
        lp.width  = dialogWidth;
        lp.height = dialogHeight ;
        lp.alpha  = Tranparent;//透明度
        window.setAttributes(lp); 
        dialog.show();
        
    	// Remove-then-put leaves exactly one entry for this ID, pointing at the new view, so the
    	// reuse check above finds it next time.
    	tdxAppFuncs.getInstance().GetDialogMap().remove(Integer.valueOf(dialogID));
    	tdxAppFuncs.getInstance().GetDialogMap().put(dialogID, aDialogView);
	}
	
	protected void OpenDialog(Context context , UIViewBase ownerView,int dialogID, String Title, String Msg,
			int style, int titleColor,int textColor, int left, int top, int width, int height, float Tranparent){
		if(Title == null || Msg == null){
			return;
		}
		UIDialogBase dialogBase = (UIDialogBase) tdxAppFuncs.getInstance().GetDialogMap().get(dialogID);
    	if (dialogBase != null){
			 Dialog d = dialogBase.GetDialog();
			 if (( d != null) && ( d.isShowing() ) ) {
				 dialogBase.SetCont(Msg);
				 return;
			 }
			}
		int dialogWidth = 0;
		int dialogHeight = 0;

		// Phone style picks height by length: under 30 characters gives 80% x 40%, under 80 gives
		// 80% x 60%, otherwise 80% x 80%. Other styles use 450x320 design units when the message
		// contains CRLF and 380x220 when it does not, each scaled by the rates.
		if(tdxAppFuncs.getInstance().IsPhoneStyle()){
			 if(Msg.length() < 30){
			    	dialogWidth  = (int) (tdxAppFuncs.getInstance().GetWidth()*0.8);
			    	dialogHeight = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.4);
			    }else if(Msg.length() < 80){
			    	dialogWidth  = (int) (tdxAppFuncs.getInstance().GetWidth()*0.8);
			    	dialogHeight = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.6);
			    }else{
			    	dialogWidth  = (int) (tdxAppFuncs.getInstance().GetWidth()*0.8);
			    	dialogHeight = (int) (tdxAppFuncs.getInstance().GetHeight() * 0.8);
			    }
		 } else {
			if(Msg.contains("\r\n")){
				dialogWidth  = (int) (tdxAppFuncs.getInstance().GetHRate() * 450);
				dialogHeight = (int) (tdxAppFuncs.getInstance().GetVRate() * 320);
			}else{
				dialogWidth  =(int) (tdxAppFuncs.getInstance().GetHRate() * 380);
				dialogHeight =(int) (tdxAppFuncs.getInstance().GetVRate() * 220);
			}
		 }
		
		// Style picks the button labels. 65536 gives two buttons, 131072 one, 196608 a yes/no
		// pair, 262144 one button at full screen size, and 327680 a custom two-button pair. Any
		// other value opens nothing and leaves dialogBase as the non-showing entry found above, or
		// null.
		switch (style) {
		case 65536:
			dialogBase = OpenDialogEx( context ,ownerView, dialogID, Title,
				Msg, "确定", "取消", titleColor, 
				textColor, left, top, dialogWidth, dialogHeight,Tranparent,null);
			break;
		case 131072:
			dialogBase = OpenDialogEx( context ,ownerView, dialogID, Title,
				Msg, "确定", null, titleColor, 
				textColor, left, top, dialogWidth, dialogHeight,Tranparent,null);
			break;
		case 196608:	    	    			
			dialogBase = OpenDialogEx( context ,ownerView, dialogID, Title,
				Msg, "是", "否", titleColor, 
				textColor, left, top, dialogWidth, dialogHeight,Tranparent,null);	
			break;
		case 262144:
			//全屏显示
			dialogBase = OpenDialogEx( context ,ownerView, dialogID, Title,
				Msg, "确定", null, titleColor, 
				textColor, left, top, tdxAppFuncs.getInstance().GetWidth(), 
				tdxAppFuncs.getInstance().GetHeight(),Tranparent,null);	
			break;
		case 327680:	    	    			
			dialogBase = OpenDialogEx( context ,ownerView, dialogID, Title,
				Msg, "签约开通", "取消", titleColor, 
				textColor, left, top, dialogWidth, dialogHeight,Tranparent,null);	
			break;
		}
		
    	// The map entry is replaced even when OpenDialogEx returned null, so the ID can end up
    	// mapped to null.
    	tdxAppFuncs.getInstance().GetDialogMap().remove(Integer.valueOf(dialogID));
    	tdxAppFuncs.getInstance().GetDialogMap().put(dialogID, dialogBase);

	}
	
	/**
	 * @param context 上下文
	 * @param ownerView  所属view
	 * @param dialogID  dialog id
	 * @param Title  标题
	 * @param Msg   提示信息
	 * @param left  左按钮标题
	 * @param right 右按钮标题
	 * @param clickListener 点击监听器
	 */
	public UIDialogBase OpenDialogEx( Context context , UIViewBase ownerView, int dialogID, String Title,
			String Msg,  String left,  String right, int titleColor, 
			int textColor, int left_, int top_, int width, int height, float Tranparent, 
			UIDialogBase.tdxDialogClickListener clickListener ) {
		return OpenDialogEx(context, ownerView, dialogID, Title, Msg, left, right, titleColor, textColor, 
				left_, top_, width, height, Tranparent, clickListener, 0);
	}
	
	public UIDialogBase OpenDialogEx( Context context , UIViewBase ownerView, int dialogID, String Title,
			String Msg,  String left,  String right, int titleColor, 
			int textColor, int left_, int top_, int width, int height, float Tranparent, 
			UIDialogBase.tdxDialogClickListener clickListener, final int spacingAdd) {
		try{			
			// In OEM mode a dialog without both buttons is shown as a toast and null is returned.
			if(tdxAppFuncs.getInstance().IsOemMode()){
				if ( (right == null) || (left == null)){
					tdxAppFuncs.getInstance().ToastTs(Msg);
					return null;					
				}
			}
			// A Dialog needs an Activity window, so a non-Activity or null context falls back to a
			// toast and returns null.
			Activity activity = GetCurContext(context);
			if(activity == null){
				tdxAppFuncs.getInstance().ToastTs(Msg);
				return null;
			}
			Dialog dialog = new Dialog(activity, tdxResourceUtil.getStyleId(context, "dialog_notice"));
			final UIDialogBase aDialogView = UIViewManage.CreateUIDialog( 
					context, 805371904, dialogID , 0);
			// Extra line spacing reaches the view only through the "Spacing_add" bundle entry, and
			// only when it is positive.
			if(spacingAdd > 0){
				Bundle bundle = new Bundle();
				bundle.putInt("Spacing_add", spacingAdd);
				aDialogView.setBundleData(bundle);
			}
			aDialogView.SetMessageDialog(Title, Msg, left, right);
			// The title height comes from the "TitleHeight" edge scaled by VRate, unlike the fixed
			// heights of 40 or 60 used by the other openers.
			int titleHeight = (int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight")*tdxAppFuncs.getInstance().GetVRate());//弹窗标题高度
			aDialogView.SetTitleHigh(titleHeight);
	        aDialogView.SetDialogSize(height, width);
	        aDialogView.SetOwnerView(ownerView);
			aDialogView.SetDialog(dialog);
			aDialogView.SetFontColor(titleColor,textColor);

			View dialogview = aDialogView.InitView(tdxAppFuncs.getInstance().GetHandler(), 
					context);
	        dialog.setContentView(dialogview);
	        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					aDialogView.ExitView();	
				}
			});	
	        // The click listener is attached after InitView; a null listener is passed through
	        // unchanged.
	        aDialogView.SetDialogClickListener(clickListener);
	        
	        Window window = dialog.getWindow();     
	        WindowManager.LayoutParams lp = window.getAttributes();     
	        if (left_ >= 0 && top_ >= 0){
	        	window.setGravity(Gravity.LEFT | Gravity.TOP);
	        	lp.x = left_;
	            lp.y = top_;
	        }
			   
	        lp.width  = width;
	        lp.height = height;
	        lp.alpha  = Tranparent;//透明度
	        window.setAttributes(lp); 
	        dialog.show();
	        return aDialogView;
		}catch(android.view.WindowManager.BadTokenException e){
			tdxAppFuncs.getInstance().ToastTs("BadTokenException");
			return null;
		}
	}
	
	/**
	 * Returns the context only when it is itself an Activity. A null context, or any other Context
	 * such as an application context, yields null.
	 */
	protected Activity GetCurContext( Context context) {
		if (context != null) {
			if(context instanceof Activity) {
				return (Activity)context;
			}
		}
		return null;
	}
}
