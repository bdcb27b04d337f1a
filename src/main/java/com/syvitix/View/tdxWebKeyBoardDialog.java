/*
 * Shows a full-screen stock search dialog and passes the chosen stock back to a caller-supplied
 * listener. ShowViewDialog hides the app keyboard, builds the dialog around a search view created
 * once per showing, and announces the dialog through a "TdxCurViewInfo" notification. Picking a
 * non-index stock or pressing back dismisses the dialog; the dismiss listener then announces the
 * close and calls ExitViewDialog, which drops the view so the next showing builds a new one.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.JyViewV3.JySearchGgBaseView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

/**精灵键盘界面**/
public class tdxWebKeyBoardDialog implements IRegWebInterface
{
	private Dialog mDialog = null ;
	private View aJyWebShowView	=	null;

	protected JySearchGgBaseView mWebJyMrCxViewBase = null ;

	private String mPageId = "" ;
	
	/**
	 * Stored on each ShowViewDialog call and passed on unchanged with the selection result,
	 * together with mPageId.
	 */
	private tdxModuleInterface.tdxActionResultListener mLinster = null ;
	private Bundle mBundle = null ;
	/**
	 * Config flag JYBUYSEARCHCC, read once at construction; 1 makes the dialog draw under a
	 * transparent status bar.
	 */
	private int mJyBuySearchCc = 0 ;
	
	public tdxWebKeyBoardDialog()
	{
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
		mJyBuySearchCc = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYBUYSEARCHCC", 0);
	}
	
    public void ShowViewDialog(Context lContext, String param, String pageId, tdxWebKeyResultListener kResulr, tdxModuleInterface.tdxActionResultListener linster) 
    {
    	mPageId = pageId ;
    	mLinster = linster ;
    	
		if(tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())
		{
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}
		
		// The dialog style depends on the proxy call returning 1 for this key; any other value
		// uses the login-style theme.
		if(tdxAppFuncs.getInstance().tdxQsHqProxy(lContext, "OEMKEY_HBZQ_VERSION", "", null) == 1)
			mDialog = new Dialog(lContext, tdxResourceUtil.getStyleId(lContext,"dialog"));
		else 
			mDialog = new Dialog(lContext, tdxResourceUtil.getStyleId(lContext,"dialog_jylogin"));
		mDialog.setContentView(InitBuyDialogView(lContext, param,kResulr));
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		// Every dismissal, by selection, back button or touch outside, goes through here, so the
		// closing notification and view cleanup run exactly once per showing.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface arg0) 
			{
				sendNotify(false);
				ExitViewDialog();
			}
		});

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		if(mJyBuySearchCc == 1) {
			// LOLLIPOP is API 21, so the else branch covers older devices, where only the
			// translucent-status flag is available.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				window.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else if (android.os.Build.VERSION.SDK_INT < 21) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
		// Width and height are set after the flags and before show(), so the dialog covers the
		// whole window.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		mDialog.show();
		
		sendNotify(true);
		
    }
    
    private void sendNotify(boolean bShow)
    {
    	try {
			JSONObject jsonObject = new JSONObject() ;
			// Showing sends ID "keyboardbuysearch" with title and DIALOG true; hiding sends empty
			// ID and title with DIALOG false.
			jsonObject.put("ID", bShow?"keyboardbuysearch":"") ;
			jsonObject.put("TITLE", bShow?"查询":"") ;
			jsonObject.put("DIALOG", bShow) ;
			tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCurViewInfo", jsonObject.toString()) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    private View InitBuyDialogView(Context lContext, String param, final tdxWebKeyResultListener linstner)
    {
		// The search view is built only when none exists; ExitViewDialog clears it, so each
		// showing gets a view holding that call's PARAM.
		if (aJyWebShowView	==	null)
		{
			Bundle bundle = new Bundle() ;
			bundle.putString("PARAM", param) ;
			
			UIViewBase	temp_view	=	null;
			temp_view = UIViewManage.CreateViewBase(lContext, 1397817344, null);

			mWebJyMrCxViewBase = (JySearchGgBaseView)temp_view ;
			mWebJyMrCxViewBase.setBundleData(bundle);
			
			temp_view.SetViewActiveListenerFlag(1);
			temp_view.mViewType = 1397817344 ;
			aJyWebShowView	=	temp_view.InitView(tdxAppFuncs.getInstance().GetHandler(),lContext);
		}
		
		// The selection listener is set again on every call so it captures this call's result
		// listener.
		mWebJyMrCxViewBase.SetSelGgListener(new JySearchGgBaseView.SelGgListener() 
		{
			@Override
			public boolean onSelGg(int nSelPos, String szGgdm, String szGgName) 
			{
				
				//此处加判断是指数不让选择
				if(nSelPos >= 0 && tdxStaticFuns.IsZs(szGgdm, nSelPos)) 
				{
					tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("指数无法交易,请重新选择)"));
					return false ;
				}
				
				if (null != linstner) {
					linstner.KeyboardElvesResult(nSelPos, szGgdm, szGgName, mPageId, mLinster) ;
				}
				
				if (mDialog != null)
					mDialog.dismiss();

				
				return true ;
			}

			@Override
			public boolean onBackBtn() {
				if (mDialog != null)
					mDialog.dismiss();
				return false;
			}
		});
		
		return aJyWebShowView;
    }
    
    protected int GetLayoutheight() 
	{
		int layoutheight = 0;

		Rect rect = new Rect();
		tdxAppFuncs.getInstance().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);

		int statusBarHeight = rect.top;
		int titleBarHeight = tdxAppFuncs.getInstance().GetTopBarHeight();

		// E.g. height 1800, state title 60, status bar top 60, top bar 120 and scroll edge 10 at
		// rate 1.5 give 1800 + 60 - 60 - 120 - 15 = 1665.
		layoutheight = tdxAppFuncs.getInstance().GetHeight()
				+ tdxAppFuncs.getInstance().GetStateTitleHeight() - statusBarHeight  
				- titleBarHeight - (int) (tdxSizeSetV2.getInstance().GetScScrollEdge("Height") * tdxAppFuncs.getInstance().GetVRate()); // 界面高度

		return layoutheight;
	}
    
	//选择股票结果接口
	public interface tdxWebKeyResultListener
	{
		public void KeyboardElvesResult(int nSelPos, String szGgdm, String szGgName, String pageId, tdxModuleInterface.tdxActionResultListener linster);
	}

	@Override
	public void onSendOper(String pFuncId, String pszCmd, String pszParam) 
	{
		if(pszCmd.equals("tdxGetThemeName"))
		{
		}
	}

	@Override
	public int GetRegWebType() 
	{
		return 2	;
	}
	
	/**
	 * Exits the search view and clears both references, so the next InitBuyDialogView builds a
	 * fresh view instead of reusing this one.
	 */
	public void ExitViewDialog()
	{
		if (mWebJyMrCxViewBase != null)
			mWebJyMrCxViewBase.ExitView();
		mWebJyMrCxViewBase = null ;
		aJyWebShowView = null ;
	}
}
