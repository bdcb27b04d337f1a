/*
 * Static helpers that build and show Android dialogs: a one-button alert, a spinner progress
 * dialog that closes itself after a delay, and a two-button dialog built through
 * PermissionsDialog.Builder. The progress helpers return the ProgressDialog so callers can later
 * pass it to closeProgressDialog, which accepts null and swallows any exception from dismiss.
 */
package com.wellebex.obmbase.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DialogTools {

	@SuppressWarnings("deprecation")
    public static void start(Context context, CharSequence string){    
		// Shows a titled alert with the given message and a single positive button whose click
		// only dismisses it.
		AlertDialog.Builder bui=new AlertDialog.Builder(context);
		bui.setMessage(string);  
		bui.setTitle("提示"); 
		bui.setPositiveButton("关闭",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}	
		});
		bui.create().show();  	
    }  
	
	public static ProgressDialog ProgressDialogWithClose(Activity activity,CharSequence msg){
		final ProgressDialog m_pDialog = progressDialog(activity, msg);  
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the main thread; 8000 ms later the runnable dismisses the dialog.
		Handler handler = new Handler();
		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				// progressDialog returns null when building or showing throws, so this check skips
				// the close in that case.
				if(m_pDialog != null){
					closeProgressDialog(m_pDialog);
				}
		    }
		};
		handler.postDelayed(runnable, 8000);
		return m_pDialog;
	}
	
	public static ProgressDialog progressDialog(Activity activity,CharSequence string){  
		try {
			ProgressDialog m_pDialog = new ProgressDialog(activity);  
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			m_pDialog.setMessage(string);  
			m_pDialog.setIndeterminate(false); 
			// Not cancelable, so the back key cannot close it; only dismiss calls, from the caller
			// or the timer above, remove it.
			m_pDialog.setCancelable(false);  
			m_pDialog.show();
			return m_pDialog;
		} catch (Exception e) {
			return null;
		}
    }  
	
	public static void closeProgressDialog(ProgressDialog dialog){
		try {
			if(dialog != null){  
				dialog.dismiss();  
			}
        }catch(Exception e){ 
		}
	} 
	
	public static void showPermissionsDialog(Context context,String title,String msg,String[] buttonName,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener){
		try {
			// With null or fewer than two names the default pair is used; index 0 labels the
			// positive button and index 1 the negative one.
			if (buttonName == null || buttonName.length < 2) {
				buttonName = new String[] { "取消", "确定" };
			}
			final PermissionsDialog.Builder builder = new PermissionsDialog.Builder(context);
			builder.setMessage(msg);
			builder.setTitle(title);
			builder.setPositiveButton(buttonName[0], positiveListener);
			builder.setNegativeButton(buttonName[1], negativeListener);
			builder.create().show();
		} catch (Exception e) {
		}
	}

	private DialogTools() {}
}
