/*
 * An identity-document scanning overlay: it shows prompts and a card mask, lets the user pick a
 * gallery image or take a photo through an intermediate activity, and hands the loaded bitmap to a
 * pluggable recogniser. The host must call setActivity before any capture starts and must forward
 * its activity results to handleOnActivityResult. Both capture paths fire the pause callback
 * before leaving. A cancelled or failed load fires the continue callback, so live recognition
 * resumes. The static instance and isShowing flag expose the most recently initialised view and
 * whether one is attached.
 */
package com.wellebex.obmbase.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinix.base.ViewBase;
import com.brivinix.dialog.PerssionTipDialog;
import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.perssion.PerssionDenyCallback;
import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.Picture;
import com.brivinix.util.RealPathFromUriUtils;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.activity.MiddleActivity;
import com.wellebex.obmbase.activity.PotraitMiddleActivity;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.dialog.OcrDialog;
import com.wellebex.obmbase.util.DicUtil;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OcrCoverView extends ViewBase {
	
	/**
	 * Recognition strategy given the loaded bitmap; invoking the callback it receives closes
	 * m_pDialog.
	 */
	public interface IRec {
		public void doRec(Bitmap bitmap,Callback callback);
	}
	
	public static final int REQUEST_CODE_PIC_NORMAL = 99;
	/**
	 * Used as both the "requestCode" extra and the result code for the gallery path; its result is
	 * read from data.getData().
	 */
	public static final int REQUEST_CODE_PIC_OCR = 1011;// 识别
	/**
	 * Camera path; its result carries a file path in the "path" extra.
	 */
	public static final int REQUEST_CODE_CAMERA_OCR = 1012;// OCR识别
    private static final int REQUEST_CODE_SELECT_PHOTO  = 102;

	
	Activity activity;
	OcrDialog ocrDialog;
	private Callback onDialogConfirm;
	private Callback onShow;
	private Callback onHide;
	
	private String id_kind;
	Callback onPauRecListener;
	public Callback onContinueRecListener;
	private String photoName;
	/**
	 * Last capture entry: "1" by default, "3" after openPhotoGallery, "2" after takePic.
	 */
	public String recFrom="1";
	
	boolean usePotraitMiddle=false;
	
	/**
	 * Only changes the progress text shown in handleOnActivityResult.
	 */
	public boolean recImageByServer=false;
	
	/**
	 * Set in init, so getInstance returns null until a view has initialised, then the latest one.
	 */
	static OcrCoverView instance;

	private static final String TAG="OcrCoverView";

	
	/**
	 * True from construction until detach; volatile so a change made on one thread is seen on
	 * others.
	 */
	public static volatile boolean isShowing = false;

	
	public OcrCoverView(Context context) {
		super(context);
		isShowing=true;
	}
	public OcrCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isShowing=true;
	}
	
	public void setIdKind(String id_kind)
	{
		this.id_kind=id_kind;
	}
	public void setPhotoName(String photoName)
	{
		this.photoName=photoName;
	}
	
	public void setOnDialogConfirm(Callback callback)
	{
		this.onDialogConfirm=callback;
	}
	
	public void setOnShow(Callback callback) {
		this.onShow=callback;
	}
	public void setOnHide(Callback callback) {
		this.onHide=callback;
	}
	public void setUsePotraitMiddle(boolean usePotraitMiddle) {
		this.usePotraitMiddle=usePotraitMiddle;
	}
	/**
	 * When null, a successfully loaded bitmap is dropped without recognition.
	 */
	IRec doRecListener;
	
	public void setDoRecListener(IRec doRecListener) {
		this.doRecListener=doRecListener;
	}
	public void setOnPauRecListener(Callback callback) {
		this.onPauRecListener=callback;
	}
	
	public void setOnContinueRecListener(Callback callback) {
		this.onContinueRecListener=callback;
	}
	/**
	 * Resumes recognition; used on permission denial and when loading yields no bitmap.
	 */
	public void invokeContinue() {
		if(this.onContinueRecListener!=null)
			this.onContinueRecListener.onInvoke(null);
	}
	
	public static OcrCoverView getInstance() {
		return instance;
	}
	
	@Override
	public int getViewId() {
		return R.layout.hsobm_ocrscan_view;
	}

	@Override
	public void init() {
		instance=this;
		
		// The hint uses id_kind as it is when init runs, so setIdKind must come first; initData
		// later replaces this text.
		String txt= "把" +DicUtil.getIdkindName(id_kind)+ "放在<font color='#FFB81C'>深色背景</font>上更容易识别";
		TextView textView= (TextView) findViewById(R.id.bg);
		textView.setText(Html.fromHtml(txt));

		findViewById(R.id.photo_gallery).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OcrCoverView.this.openPhotoGallery();
			}
		});
		
		findViewById(R.id.take_pic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePic();
			}
		});
		
		// The dialog, progress and overtime methods all dereference ocrDialog, so init must run
		// before them.
		ocrDialog = (OcrDialog) findViewById(R.id.dialog);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isShowing=false;
	}
	
	public void openPhotoGalleryTimeOut() {
		openPhotoGallery();
	}

	/**
	 * front true asks for the portrait face and false for the emblem face; the banner hides itself
	 * after 2000 ms.
	 */
	public void showTurn()
	{
		final LinearLayout turnLayout = (LinearLayout) findViewById(R.id.turnLayout);
		TextView txt=(TextView) findViewById(R.id.turnTxt);
		String des= front?"人像面":"国徽面";
		txt.setText("请翻转"+DicUtil.getIdkindName(id_kind)+"至"+ des);
		turnLayout.setVisibility(View.VISIBLE);
		setTimeOut.excute(getActivity(),new Callback() {
			@Override
			public void onInvoke(Object obj) {
				turnLayout.setVisibility(View.GONE);
			}
		},2000);

	}

	public void openPhotoGallery() {
		recFrom="3";

		// If the photo permission is already held the picker opens at once; otherwise it is
		// requested, and on grant the tip dialog closes, recognition pauses and the picker opens
		// after a 300 ms delay.
		if (Perssion.onlyCheckOne(OBMResourceHolder.currActivity(),ObmBaseCommonUtils.getPhotoPermission())){
			invokeOpenPhoto();
		}else{
			List<PermissionBean> l=new ArrayList<>();
			l.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
					PermissionConfig.getName(OBMResourceHolder.currActivity(),"photo_storage"),
					PermissionConfig.getDes(OBMResourceHolder.currActivity(),"photo_storage")));
			Perssion.check(this.activity, l, new PerssionCallback() {
				@Override
				public void onGranted() {
					PerssionTipDialog.closeDialog();
					if(onPauRecListener!=null)
						onPauRecListener.onInvoke(null);
					setTimeOut.excute(OcrCoverView.this.activity, new Callback() {
						@Override
						public void onInvoke(Object obj) {
							invokeOpenPhoto();
						}
					}, 300);

				}
			}, new PerssionDenyCallback() {
				@Override
				public void onDeny() {
					invokeContinue();
				}
			});
		}
	}
	void invokeOpenPhoto() {
		if(onPauRecListener!=null)
			onPauRecListener.onInvoke(null);

		// Start of the stay-time measurement that handleOnActivityResult finishes; takePic does
		// not reset it.
		photobeginTime= System.currentTimeMillis();

		final Intent intent = new Intent(activity, MiddleActivity.class);
		if(usePotraitMiddle)
			intent.setClass(activity, PotraitMiddleActivity.class);
		intent.putExtra("requestCode",REQUEST_CODE_PIC_OCR);//DO OCR
		activity.startActivityForResult(intent, REQUEST_CODE_PIC_OCR);
	}


	/**
	 * The dialog view is made visible before show, as are the overloads and progress variants
	 * below.
	 */
	public void dialog(String desc,Callback callback) {
		ocrDialog.setVisibility(View.VISIBLE);
		ocrDialog.show("提示",desc,"确定",null, callback,null);
	}
	public void dialog(String title,String desc,String ok,String cancel,Callback okcall,Callback cancelcall) {
		ocrDialog.setVisibility(View.VISIBLE);
		ocrDialog.show(title,desc,ok,cancel, okcall,cancelcall);
	}
	public void showProgress(String des) {
		ocrDialog.setVisibility(View.VISIBLE);
		ocrDialog.showProgress(des+"");
	}
	public void closeOcrDilog() {
		ocrDialog.hide();
	}
	public void showOverTime(boolean show, Callback visibleChanged,Callback callback) {
		ocrDialog.setVisibility(View.VISIBLE);
		ocrDialog.showOverTime(show,visibleChanged, callback);
	}
	
	public boolean isTakePicShow() {
		return findViewById(R.id.take_pic).getVisibility() == View.VISIBLE;
	}

	public void hideTakePic() {
		findViewById(R.id.take_pic).setVisibility(View.GONE);
	}
	public void hidePhotoGallery() {
		findViewById(R.id.photo_gallery).setVisibility(View.GONE);
	}
	
	public void takePic() {
		recFrom="2";

		if(onPauRecListener!=null)
			onPauRecListener.onInvoke(null);
		
		final Intent intent = new Intent(activity, MiddleActivity.class);
		if(usePotraitMiddle)
			intent.setClass(activity, PotraitMiddleActivity.class);
		intent.putExtra("requestCode",REQUEST_CODE_CAMERA_OCR);
		// cameraType is 0 for the front side and 1 otherwise; showPhotoGallery passes on whether
		// the gallery button is currently visible.
		intent.putExtra("cameraType", this.front ? 0 : 1);
		intent.putExtra("showPhotoGallery", findViewById(R.id.photo_gallery).getVisibility() == View.VISIBLE);
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_OCR);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only VISIBLE and INVISIBLE fire callbacks; GONE fires neither.
		if(visibility==View.VISIBLE )
		{
			if(this.onShow!=null)
				this.onShow.onInvoke(null);
		}
		if(visibility==View.INVISIBLE)
		{
			if(this.onHide!=null)
				this.onHide.onInvoke(null);
		}
	}

	public void alertConfirm()
	{
		if(this.onDialogConfirm!=null)
		{
			this.onDialogConfirm.onInvoke(null);
		}
	}

	/**
	 * Static, so timing is shared across all instances.
	 */
	static 	long photobeginTime=0;
	static 	long photoendTime=0;
	ProgressDialog m_pDialog;
	/**
	 * Set by initData; drives the showTurn text and the camera type sent by takePic.
	 */
	boolean front;

	/**
	 * Work runs through a BackTask in three stages: the pre step shows progress, the work step
	 * loads a bitmap, and the finish step hides the overlay and either resumes or starts
	 * recognition.
	 */
	public void handleOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		ObmLog.i(TAG, "handleOnActivityResult");
		new BackTask<Bitmap>(new BackTask.PreCallback() {
			@Override
			public void invoke() {
				photoendTime= System.currentTimeMillis();
				// Whole seconds by integer division, e.g. 4500 ms gives 4.
				long b=(photoendTime-photobeginTime)/1000;
				SensorsUtils.setSensorPoint( activity, "PageViewStay", DicUtil.getIdkindName(id_kind)+"上传", "", "相册页面", "", b);

				// Only a gallery result recognised locally shows the recognising text; camera
				// results and server recognition show the processing text.
				String text = requestCode == REQUEST_CODE_PIC_OCR &&  !recImageByServer? "正在识别图片...":"正在处理图片...";
				showProgress(text + "");
			}
		}, new BackTask.Callback() {
			@Override
			public Object invoke(Object... objects) {
				ObmLog.i(TAG, "开始处理");
				Bitmap bitmap = null;
				// 加载图片并返回bitmap
				try {
					String realPath = "";

					if (requestCode == REQUEST_CODE_PIC_OCR) {
						Uri uri = data.getData();
						// A null Uri means the user cancelled. Returning null makes the finish
						// callback hide the overlay and resume recognition.
						if (uri == null) { // 用户取消，直接返回
							DialogTools.closeProgressDialog(m_pDialog);
							ocrDialog.hide();
							return null;
						}
						// The gallery Uri is resolved to a file path; any other request code
						// leaves realPath empty.
						realPath = RealPathFromUriUtils.getRealPathFromUri(activity, uri);
					} else if (requestCode == REQUEST_CODE_CAMERA_OCR) {
						realPath = data.getStringExtra("path");
					}
					ObmLog.i(TAG,"文件大小："+new File(realPath).length());
					bitmap = Picture.getBitmap(realPath);
					// Fallback for gallery images whose path cannot be decoded: read straight from
					// the Uri, and try-with-resources closes the stream.
					if(bitmap==null && requestCode == REQUEST_CODE_PIC_OCR )
					{
						try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
							bitmap = BitmapFactory.decodeStream(in);
						}
					}
				} catch (Exception e1) {
					// Any load failure leaves bitmap null, which the finish step treats like a
					// cancel.
					e1.printStackTrace();
				}
				if(bitmap==null)
				{
					return null;
				}

				// The JPEG encode only feeds the size log, and the bitmap is returned unchanged;
				// integer division comes before the cast, so 1500 bytes logs 1.0.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] file = baos.toByteArray();
				ObmLog.i(TAG,"bitmap文件大小："+(double) (file.length/ 1024));
				return bitmap;
			}
		}, new BackTask.OnFinishCallback() {
			@Override
			public void invoke(Object retobj) {
				// Hidden before either branch, so the overlay never stays up after loading.
				if(ocrDialog!=null)
				{
					ocrDialog.hide();
					ocrDialog.hideProgress();
				}
				// Null means cancel or a failed load: with the overlay hidden, recognition resumes.
				if(retobj==null)
				{
					invokeContinue();
					return;
				}
				Bitmap bitmap =(Bitmap) retobj;
				if(doRecListener!=null)
				    doRecListener.doRec(bitmap, new Callback() {
						@Override
						public void onInvoke(Object obj) {
							// Recognition signals completion through this callback, which closes
							// the progress dialog.
							DialogTools.closeProgressDialog(m_pDialog);
						}
					});

			}
		}).execute();
	}

	public void closeProgressDialog()
	{
		DialogTools.closeProgressDialog(m_pDialog);
	}

	public void setActivity(Activity activity) {
		this.activity=activity;
	}

	public void initData(boolean front)
	{
		IdcardAnchorView idcardAnchorView= (IdcardAnchorView) findViewById(R.id.mask);
		OcrConfirmView confirmView= (OcrConfirmView) findViewById(R.id.confirm);
		// Mask type is 0 for the front side and 1 for the back side, in big mode.
		idcardAnchorView.setMaskType(front ? 0 : 1);
		idcardAnchorView.setBigMode(true);
		confirmView.setFront(front);
		this.front=front;
		String txt="请将<font color='#FFB81C'>"+getDes()+"</font>放置在取景框内";
		TextView textView= (TextView) findViewById(R.id.des);
		textView.setText(Html.fromHtml(txt));

		 // Replaces the id-specific hint set by init with a generic one.
		 txt= "证件放在<font color='#FFB81C'>深色背景</font>上更容易识别";
		textView= (TextView) findViewById(R.id.bg);
		textView.setText(Html.fromHtml(txt));
	}
	
	public String getDes()
	{
		// A non-empty photoName overrides the name derived from id_kind.
		if (!StringUtil.isNullOrEmpty(photoName)) {
			return photoName;
		} else {
			return DicUtil.getIdkindName(id_kind);
		}
	}
	
	public void setBigMode(boolean big)
	{
		IdcardAnchorView idcardAnchorView= (IdcardAnchorView) findViewById(R.id.mask);
		idcardAnchorView.setBigMode(big);
	}
	
	public void showResult(Bitmap bitmap,String side)
	{
		if(ocrDialog!=null)
			ocrDialog.hide();

    	Callback callback=this.onPauRecListener;
    	
        if (callback != null) {
            // Recognition is paused, with an empty string as argument, while the result is
            // confirmed.
            callback.onInvoke("");
        }
		findViewById(R.id.turnLayout).setVisibility(View.GONE);
		OcrConfirmView confirmView = (OcrConfirmView) findViewById(R.id.confirm);
		TextView submitTxt=(TextView) findViewById(R.id.submitText);
		confirmView.setResult(bitmap);
		confirmView.setVisibility(View.VISIBLE);
		// The second character of side picks the label: "10" gives '0' and the portrait-face text,
		// any other character the emblem-face text, and a side of length 0 or 1 shows a plain
		// submit label.
		if(side.length()>1) {
			String s=(side.charAt(1) ) + "";
			submitTxt.setText("上传并扫描"+(s.equals("0") ?"人像面" : "国徽面"));
		}
		else
		{
			submitTxt.setText("提交");
		}
	}

	
	public void showError(final String msg)
	{
		// Posted to the UI thread, so it may be called from any thread; hideError works the same
		// way.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView wrongDes= (TextView) findViewById(R.id.wrongDes);
				wrongDes.setText(msg);
				wrongDes.setVisibility(View.VISIBLE);
			}
		});
	}
	public void hideError()
	{
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView wrongDes= (TextView) findViewById(R.id.wrongDes);
				wrongDes.setVisibility(View.GONE);
			}
		});
	}
	public void setCancelListener(View.OnClickListener listener)
	{
		// The wrapper turns a null listener into a no-op click.
		findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onClick(v);
			}
		});
	}
	public void setReTakeListner(View.OnClickListener listener)
	{
		OcrConfirmView confirmView = (OcrConfirmView) findViewById(R.id.confirm);
		confirmView.setReTakeListner(listener);
	}
	public void setSubmitListner(View.OnClickListener listener)
	{
		OcrConfirmView confirmView = (OcrConfirmView) findViewById(R.id.confirm);
		confirmView.setSubmitListner(listener);
	}


}
