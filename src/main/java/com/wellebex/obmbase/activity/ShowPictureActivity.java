/*
 * Previews an image handed over as base64 and lets the user rotate, cancel or confirm it. The
 * image comes from the shared SelectDialog instance or, for type "hhsdk", from the HhSelectDialog
 * class reached through reflection. Rotation runs on a worker thread, writes the new base64 back
 * to the same source and redraws through a Handler. Confirming compresses the bitmap, stores it in
 * SelectDialog, passes it to its LightJSAPI if one is set and finishes with result 1, while cancel
 * finishes with -1.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.ImageUtil;
import com.wellebex.obmbase.util.OBMResourceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShowPictureActivity extends Activity{
	ImageView imageview=null;
	RelativeLayout imageParentView = null;
	Button cancel=null;
	Button rotate=null;
	Button sure=null;
	Bitmap bitmap=null;
	String image_base64="";//base64字符串
	/**
	 * Static, like mHandler, so all instances share the value set by the latest one.
	 */
	private static  String type="";
	private static Handler mHandler;
	private ProgressDialog m_pDialog;
	private double imgMaxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsobm_show_picture);
		findView();
		// Must run before setView, which reads otherPic and type.
		getSelfParams();
		setView();
		setListen();

		imgMaxSize = getIntent().getDoubleExtra("imgMaxSize",500);
	}


	private boolean otherPic;

	public void getSelfParams() {
		type=getIntent().getStringExtra("type");
		otherPic = getIntent().getBooleanExtra("otherPic", false);
	}

	public void findView(){
		imageview=(ImageView)findViewById(R.id.show_picture);
		imageParentView=(RelativeLayout)findViewById(R.id.show_picture_parent);
		cancel=(Button)findViewById(R.id.cancel);
		rotate=(Button)findViewById(R.id.rotate);
		sure=(Button)findViewById(R.id.sure);
	}

	public void setView(){
		try {
			// otherPic takes precedence: it reads SelectDialog whatever the type is.
			if (otherPic) {
				image_base64 = SelectDialog.getInstenes().image_base64;
				bitmap = ImageUtil.base64ToBitmap(image_base64);
				showImage(bitmap);
				return;
			}
			if (type != null && type.equals("hhsdk")) {
				image_base64 = getHhBase64(this);
			} else {
				image_base64 = SelectDialog.getInstenes().image_base64;
			}
			bitmap = ImageUtil.base64ToBitmap(image_base64);
			showImage(bitmap);
		}catch (Exception err) {
		// 解码失败
		}

	}

	/**
	 * Keeps the bitmap's aspect ratio by deriving the view height from its width, once the view is
	 * laid out wider than 5 pixels. Example: a 1080-pixel-wide view and a 2000x1500 bitmap give a
	 * height of 1080/2000*1500 = 810.
	 */
	public void setImageViewBitmap(ImageView view,Bitmap bitmap){
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(view.getWidth()>5){
			float all= (float)view.getWidth()/bitmap.getWidth()*bitmap.getHeight();
			ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
			layoutParams.height=(int)all;
			view.setLayoutParams(layoutParams);
		}
		view.setImageBitmap(bitmap);
	}

	public void setListen(){
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent();
				ShowPictureActivity.this.setResult(-1, intent);
				ShowPictureActivity.this.finish();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The compressed base64 replaces the stored one, so later readers of SelectDialog
				// see the confirmed image.
				image_base64 = com.brivinix.util.ImageUtil.compressByLubanToBase64(OBMResourceHolder.currActivity(),bitmap);
				SelectDialog.getInstenes().image_base64=image_base64;
				LightJSAPI lightJSAPI=SelectDialog.getInstenes().getLightJSAPI();
				if(lightJSAPI!=null){
					lightJSAPI.sendImgResult(image_base64);
				}
				// This progress dialog is closed in onDestroy when finish tears the activity down.
				m_pDialog= DialogTools.progressDialog(ShowPictureActivity.this, "正在处理图片 ...");
   		        Intent intent = new Intent();
   		        ShowPictureActivity.this.setResult(1, intent);
   		        ShowPictureActivity.this.finish();

			}
		});
		rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_pDialog= DialogTools.progressDialog(ShowPictureActivity.this, "正在处理图片 ...");
				// Drops pending messages from an earlier handler before replacing it. The new
				// handler is built on the click's thread, the UI thread, so its redraw runs there.
				if(mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler = null;
				}
				mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what==1){
							DialogTools.closeProgressDialog(m_pDialog);
							showImage(bitmap);
						}
					}
				};
				new Thread(){
					@Override
					public void run() {
						try {
							Matrix matrix = new Matrix();
							// Each press turns the current bitmap a further 90 degrees, and the
							// result replaces the bitmap field.
							matrix.setRotate(90);
							bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							if(type!=null&&type.equals("hhsdk")){
								setHhImageBase64(ShowPictureActivity.this, bitmap);
							}else {
								String base64 = ImageUtil.bitmaptoString(bitmap);
								SelectDialog.getInstenes().setImage_base64(base64);
							}
							// Message 1 is the only one the handler acts on: it closes the
							// progress dialog and redraws.
							mHandler.sendEmptyMessage(1);
						}catch (Exception err){
							DialogTools.closeProgressDialog(m_pDialog);
							err.printStackTrace();
						}

					}
				}.start();
			}
		});
	}


	@Override
	protected void onDestroy() {
		DialogTools.closeProgressDialog(m_pDialog);
		super.onDestroy();
	}

	/**
	 * Gets the HhSelectDialog singleton and reads its declared image_base64 field. Returns null if
	 * any listed reflection step fails, and string concatenation turns a null field value into the
	 * text "null".
	 */
	public static String getHhBase64(Activity ative) {
		Object obj;
		Field field;
		String image_base64=null;
		try {
			obj=getHhSelectDialog(ative,HSOBMManager.APP_KEY_HH);
			field=Class.forName("com.wellebex.intsig.HhSelectDialog").getDeclaredField("image_base64");
			image_base64=""+field.get(obj);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return image_base64;
	}

	/**
	 * Passes the rotated bitmap to HhSelectDialog.setImageBitmap by reflection; failures are
	 * printed and otherwise ignored.
	 */
	public static void setHhImageBase64(Activity ative, Bitmap mImageBitmap){
		Object obj;
		Method mthod;
		Class<?>[] parTypes = new Class[1];
		parTypes[0]=Bitmap.class;
		try {
			obj=getHhSelectDialog(ative,HSOBMManager.APP_KEY_HH);
			mthod= Class.forName("com.wellebex.intsig.HhSelectDialog").getDeclaredMethod("setImageBitmap", parTypes);
			mthod.invoke(obj,mImageBitmap);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls the static getInstance(Activity, String) of HhSelectDialog. The receiver argument is
	 * ignored for a static method, and null is returned when the class or method is missing or the
	 * call fails.
	 */
	public static Object getHhSelectDialog(Activity activity,String appkey){
		Object obj=null;
		Method mthod;
		Class<?> cls;
		Class<?>[] parTypes = new Class[2];
		parTypes[0]=Activity.class;
		parTypes[1]=String.class;
		try {
			cls = Class.forName("com.wellebex.intsig.HhSelectDialog");
			mthod=cls.getDeclaredMethod("getInstance", parTypes);
			obj=mthod.invoke(cls, activity,appkey);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}
	/**
	 * Fits the bitmap inside the parent view while keeping its aspect ratio. If the parent reports
	 * zero size, as before layout, the screen width and the screen height less 173 dp are used
	 * instead. Example: a 1000x500 bitmap (ratio 2.0) in a 1080x1600 area (ratio 0.675) is the
	 * wider one and gets 1080x540, while a 500x1000 bitmap (ratio 0.5) gets 800x1600.
	 */
	private void showImage(final Bitmap bitmap){
		if(bitmap == null)
			return;
		int iw = bitmap.getWidth();
		int ih = bitmap.getHeight();
		if(iw == 0 || ih == 0) {
			return;
		}
		int vw = imageParentView.getWidth();
		int vh = imageParentView.getHeight();
		if(vw == 0 || vh == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			vw = dm.widthPixels;
			vh = (int)(dm.heightPixels - 173 * dm.density);
		}
		float asp = iw * 1.0f / ih;
		float vasp = vw * 1.0f / vh;
		if(asp > vasp){
			vw = (int)(vw * 1.0f);
			vh = (int)(vw / asp);
		}else{
			vh = (int)(vh * 1.0f);
			vw = (int)(vh * asp);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
		layoutParams.width = vw;
		layoutParams.height = vh;
		imageview.setImageBitmap(bitmap);

	}
}
