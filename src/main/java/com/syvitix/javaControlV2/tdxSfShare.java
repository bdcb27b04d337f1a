/*
 * Adds a "more" toolbar button to a page. The button opens a menu for collecting the page,
 * changing the font size, sharing it, or opening other configured items. Share content comes from
 * the "SHARE_CONTENT" preferences or a JSON string. For a picture share, a screenshot can be
 * composed with a banner or QR code and saved to a temporary file. The call chain runs
 * ShowPopViewFromBottom, then a storage-permission check and a short delayed runnable, then
 * ScreenShotAsyncTask, then a grid popup, then clickItem and the controller, ending in the
 * CallBack listener. That listener hands the request to the share function or the OEM hook. Fields
 * such as mUrl, mTitle, mPicPath, mScreenShotBitmap and mbGGShareType carry state between these
 * steps.
 */
package com.syvitix.javaControlV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syvitix.AndroidCore.IFlutterEventCallBack;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.tdxGgGridPopWindow;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV3.tdxGridPopWindow;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TdxScreenShot;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the share and collect state for one page. Each instance owns its controller and the popups
 * it creates.
 */
public class tdxSfShare
{
	private Context mContext;
	private RelativeLayout mLayout = null;
	private PopupWindow mPopupView = null;
	private tdxTextView mGnMore = null;
	private tdxLeftImageText mscIndicate;
	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
	private ITdxAppCoreInterface mAppCoreIn;
	/**
	 * Title, summary and link that are sent with a share. They are filled by getShareInfoFromPref
	 * or getShareInfo, and CallBack may rewrite mUrl.
	 */
	private String mTitle; 
	private String mSummary;
	private String mUrl;  
	private String mImageUrl = "";
	private static final int REQUEST_LOGIN_DIALOG = 1;
	/**
	 * When true, getShareInfoFromPref also reads share_date and summaryadd, and CallBack replaces
	 * mUrl with the link found in the controller's share info.
	 */
	private boolean mShareType = false;
	private String mShareDate = "";
	/**
	 * Thumbnail for the share. It is set to the app icon, to a downloaded image, or to the last
	 * result of mergeBitmap.
	 */
	private Bitmap bitmap;
	private String mMsgId = "";
	private SharedPreferences sp;
	/**
	 * Screenshot that the picture-share steps compose and save. Both grid popups recycle it when
	 * they are dismissed, so each share needs a fresh capture.
	 */
	private Bitmap mScreenShotBitmap;
	private tdxSfshareCtroller mtdxSfshareCtroller = null;
	/**
	 * Value of the SHARE_LOCALICON config. When it is 0, PrepareQQShareImage does nothing.
	 */
	private int mcfgReadLocalPic;
	private String mSummaryadd = "";
	//以下为皮肤颜色
	private int mPopBackColor = 0;
	private int mPopTxtColor = 0;
	private int mPopDividerColor = 0;
	private int mPopBackColor_Sel = 0;
	//以下为皮肤尺寸
	private float mEdge_LR = 0; //列表左右边界
	private float mFont = 0; //字体大小
	private float mIconWidth = 0; //图标的宽
	private float mIconHeight = 0; //图标的高
	private float mSpace_Icon = 0; //图标和字体的距离
	private int mTopbarIconWidth = 0; //顶部更多等图标的宽度
	private int mTopbarIconHeight = 0; //顶部更多等按钮高度
	/**
	 * Set by SetOpenId when the only child item is the font-size entry. OnClickZh then swaps the
	 * button's own icon.
	 */
	private boolean mbOnlyFontLabel;

	/**
	 * Collect state and collect id, as reported by the controller callbacks. processClickCollect
	 * uses them to decide between add and delete.
	 */
	private boolean mbIsCollected = false;
	private String mStrCollectID = "";
	private String mOpenId = "";

	private int mGridColumNum = 4;//列数
	private String mQrcodeUrlAndroid;

	private String mPicPath = "";
	/**
	 * 1 after any prepare*ScreenShot call. SharetoUMeng, SendShareOem and the CallBack logging use
	 * it to tell a picture share from a link share.
	 */
	private int mbGGShareType = 0;//是否是图片分享。1：图片分享 ；其他 非图片分享
	/**
	 * Composition mode used by prepareScreenShot(int). It is forwarded as "JoinMode" to the share
	 * function and the OEM hook.
	 */
	private int mJoinMode = 0;
	/**
	 * -9999 means no security has been set. clickItem only adds the code bundle when mCurStkCode
	 * is non-empty.
	 */
	private int mCurStkSetcode = -9999;//当前证券市场
	private String mCurStkCode;//当前证券代码
	private String mCurStkName;//当前证券名
	private String mShareIconName;
	/**
	 * Default composition mode, read from the GGSHARECOMPOSE config. It is used by the two shorter
	 * ShowPopViewFromBottom overloads and sent as "jointMode" by SendShareOem.
	 */
	private int mGGShareComPoseFlag = 0;
	private boolean mOEMSfShareFlag = false; //OEM分享标志
	/**
	 * When the SELFSTARAEPERMISSION config is 1, ShowPopViewFromBottom skips the permission
	 * request and relies on mStoragePermission.
	 */
	private int mSelfStoragePerMission = 0;
	/**
	 * Static, so the last listener set on any instance is shared by all instances.
	 */
	public static OnShareResultListener mResultLister;

	/**
	 * Anchor view and permission result saved by ShowPopViewFromBottom. onPostExecute reads
	 * mAnchor. mStoragePermission starts true, so the path without a request is allowed until a
	 * check returns false.
	 */
	private View mAnchor = null;
	private boolean mStoragePermission = true;

	/**
	 * Channel ids used in three places: passed to the controller by clickItem, received back as
	 * iOption in CallBack, and mapped to a fromCh value by addChannelInfoToUrl.
	 */
	public static final int SHARETYPE_QQ = 1;
	public static final int SHARETYPE_QQKJ = 2;
	public static final int SHARETYPE_WX = 3;
	public static final int SHARETYPE_WXPYQ = 4;
	public static final int SHARETYPE_WB = 5;
	public static final int SHARETYPE_DD = 6;

	private OnQueryCollectedListener mQueryCollectedListener;
	/**
	 * 构造函数
	 *
	 */
	public tdxSfShare(Context context)
	{
		// The controller must exist before SetCallBackListener registers on it. Top-bar sizes are
		// config values scaled by the screen's vertical and horizontal rates.
		mContext = context;
		mAppCoreIn = tdxAppFuncs.getAppCoreInInstance();
		mtdxSfshareCtroller = new tdxSfshareCtroller(context);
		mTopbarIconHeight = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
		SetCallBackListener();
		mTopbarIconWidth = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
		sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
		mcfgReadLocalPic = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHARE_LOCALICON", 0);
		mGGShareComPoseFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGSHARECOMPOSE", 0);
		mQrcodeUrlAndroid = tdxAppFuncs.getInstance().GetQsCfgStringFrame("QRCODEURLANDROID", "");
		mSelfStoragePerMission = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SELFSTARAEPERMISSION", 0);
		PrepareQQShareImage();
	}

	/**
	 * Unlike the other constructor, this one does not read QRCODEURLANDROID or
	 * SELFSTARAEPERMISSION. mQrcodeUrlAndroid therefore stays null, which makes
	 * getShareQRCodeBitMap produce no QR code, and the permission request is never skipped by
	 * config. The oem flag makes SendShareReqToOEM forward every share.
	 */
	public tdxSfShare(Context context, boolean oem)
	{
		mContext = context;
		mAppCoreIn = tdxAppFuncs.getAppCoreInInstance();
		mtdxSfshareCtroller = new tdxSfshareCtroller(context);
		mTopbarIconHeight = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
		sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
		SetCallBackListener();
		mcfgReadLocalPic = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHARE_LOCALICON", 0);
		mGGShareComPoseFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGSHARECOMPOSE", 0);
		PrepareQQShareImage();
		mOEMSfShareFlag = oem;
		mTopbarIconWidth = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
	}

	/**
	 * 普通分享--初始化分享需要显示的信息
	 */
	public void initPopView()
	{
		// Only the first call builds the view, so calling it again keeps the existing button. It
		// must run before SetOpenId and ShowGnMore, which use mGnMore and mLayout.
		if (mLayout != null)
			return;
		mLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams cLayOut = new RelativeLayout.LayoutParams(mTopbarIconWidth, mTopbarIconHeight);
		cLayOut.setMargins(0,0,0,0);
		cLayOut.addRule(RelativeLayout.CENTER_VERTICAL);

		mGnMore = new tdxTextView(mContext, 1);
		mGnMore.setTextColor(Color.WHITE);
		mGnMore.SetCommboxFlag(true);
		mGnMore.SetCommBoxBkg("img_toolbar_more", "img_toolbar_more");
		mGnMore.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40));
		mGnMore.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		mLayout.addView(mGnMore, cLayOut);

		mLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				//原有配置VIEWID流程
				if(v.getTag() != null && v.getTag() instanceof tdxItemInfo) {
					// SetOpenId tags the layout with an item only when the menu has exactly one
					// child. In that case a tap runs that item directly and no menu is shown.
					clickItem((tdxItemInfo) v.getTag());
				} else {
					// Skin colours and sizes are reloaded on every tap, before the menu is built,
					// so a skin change since the last tap takes effect.
					LoadXtColorSet();
					LoadXtFontAndEdgeSet();
					//获取数据
					getShareInfoFromPref();
					ShowGnMore(mOpenId);
				}
			}	
		});
		mLayout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("TopBarColor"));
	}
	
	/**
	 * Reads the share content saved under "SHARE_CONTENT" and normalises mUrl. An empty or "0"
	 * title becomes the default text, and an empty or "0" summary falls back to the title. When
	 * share_type is false, share_date and summaryadd keep their previous values.
	 */
	public void getShareInfoFromPref()
	{
		mUrl = sp.getString("share_url", "");
		mShareType = sp.getBoolean("share_type", false);
		modifyUrl();
		if (mShareType)
		{
			mShareDate = sp.getString("share_date", "");
			mSummaryadd = sp.getString("summaryadd", "");
		}
		mMsgId = sp.getString("msgzx_msgid", "");
		mTitle = sp.getString("title", "");
		if(TextUtils.isEmpty(mTitle) || mTitle.equals("0"))
		{
			mTitle = "点击查看";
		}
		mSummary = sp.getString("summary", "");
		if(mSummary.isEmpty() || mSummary.equals("0"))
		{
			mSummary = mTitle;
		}
		mImageUrl = sp.getString("imageurl", "");
		// An http(s) image URL is downloaded on a background thread into bitmap. Any other value
		// uses the app icon resource.
		if(mImageUrl.startsWith("http")){
			getBitmap(mImageUrl);
		}else
		{
			bitmap=((BitmapDrawable)tdxAppFuncs.getInstance().GetResDrawable("icon")).getBitmap();
		}
	}

	/**
	 * Asks the controller whether the page is collected. The answer arrives later in
	 * CollectCallBack. When the message service is missing or not logged in, nothing is sent and
	 * the collect state stays as it was.
	 */
	public void queryCollected()
	{
		//登入收藏
		if(	tdxAppFuncs.getInstance().GetMsgServiceManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() == false)
		{
			return ;
		}

		// A message id marks an article or notice (type "2"). Without one, the page URL is the key
		// (type "1"). processClickCollect uses the same choice.
		if(!TextUtils.isEmpty(mMsgId))//资讯，公告
		{
			mtdxSfshareCtroller.queryIsCollected(tdxAppFuncs.getInstance()
					.GetMsgServiceManager().GetYhtZhInfo().mszTdxId, "2", mMsgId);
		}
		else
		{
			mtdxSfshareCtroller.queryIsCollected(tdxAppFuncs.getInstance()
					.GetMsgServiceManager().GetYhtZhInfo().mszTdxId, "1", mUrl);
		}
	}

	/**
	 * Rewrites local or relative page links into links on the ZXHTTPSSITE host. Null, empty and
	 * other links are left as they are.
	 */
	private void modifyUrl()
	{
		if(mUrl == null || mUrl.isEmpty())
			return ;


		//来自web中
		if(mUrl.startsWith("file:")) {
			String subUrl;
			int index = mUrl.indexOf("/webApp/app/");
			subUrl = index >= 0 ? mUrl.substring(index) : null;
			if(subUrl != null && subUrl.isEmpty() == false)
			{
				String site = tdxAppFuncs.getInstance().GetQsCfgStringFrame("ZXHTTPSSITE", "");
				mUrl = site + "/site" + subUrl;
			}
		}
		else if(mUrl.startsWith("site/web")) {
			// For example, "site/web/a.html" becomes site + "/site/web/a.html".
			String site = tdxAppFuncs.getInstance().GetQsCfgStringFrame("ZXHTTPSSITE", "");
			mUrl =  site + "/" + mUrl;
		}
	}

	/**
	 * 普通分享--获取需要分享出去的信息
	 * @param url
	 */
	public void getShareInfo(String url)
	{
		// Reads Title, Shareurl and Substract from a JSON string. If the string does not parse,
		// the fields keep their earlier values. The thumbnail is always reset to the app icon.
		try {
			JSONObject jsonObject = new JSONObject(url);
			mTitle = jsonObject.optString("Title","");
			mUrl = jsonObject.optString("Shareurl","");
			mSummary = jsonObject.optString("Substract","");
			modifyUrl();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bitmap=((BitmapDrawable)tdxAppFuncs.getInstance().GetResDrawable("icon")).getBitmap();
	}

	/**
	 * Writes the app icon as a JPEG named after the current version string, only when
	 * SHARE_LOCALICON is non-zero. If that file already exists, nothing happens. Otherwise every
	 * file in the folder whose name contains "shareicon" is deleted first, so icons from other
	 * versions do not pile up. A failed write is only logged.
	 */
	private void PrepareQQShareImage()
	{
		//保存分享QQ中的图标到本地
		if (mcfgReadLocalPic == 0)
		{
			return;
		}

		mShareIconName = "shareicon" + tdxAppFuncs.getInstance().GetCurVersionString()+".jpg";
		if (!tdxStaticFuns.isExist(tdxAppFuncs.getInstance().GetNewImFile()+mShareIconName))//检查下图片是否存在，如果存在不保存
		{
			File ff = new File(tdxAppFuncs.getInstance().GetNewImFile());//如果版本不同，把以前生成的logo都删除
			if (ff.isDirectory())
			{
				File[] childFle = ff.listFiles();
				for(File f: childFle){
					if (f.getName().contains("shareicon"))
					{
						f.delete();
					}
				}
			}

			Bitmap bitmap=((BitmapDrawable)tdxAppFuncs.getInstance().GetResDrawable("icon")).getBitmap();
			try {
				SaveBitmap(bitmap, mShareIconName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 普通分享--分享图标的id
	 * @param szOpenId
	 */
	public void SetOpenId(String szOpenId) 
	{
		// Configures the button for an item whose child list has exactly one entry. Other item
		// shapes only record the id, and ShowGnMore later builds a list from them. mGnMore and
		// mLayout must already exist, so initPopView has to run first.
		mOpenId = szOpenId;
		tdxItemInfo cTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mOpenId);
		if(cTdxItemInfo == null || cTdxItemInfo.mChildList == null || cTdxItemInfo.mChildList.size() != 1)
			return ;
		tdxItemInfo childItemInfo = cTdxItemInfo.mChildList.get(0);
		if(childItemInfo.mstrID.contains("MORE_ZTDX")) {
			//仅显示字体大小
			mbOnlyFontLabel = true;
			// Keeps the font button's aspect ratio. For example, a width of 86 px gives a height
			// of 44 px after truncation.
			mGnMore.getLayoutParams().height = (int) (mGnMore.getLayoutParams().width * 0.5116279069767442);
			// The state read here decides which font icon is shown. OnClickZh switches between the
			// same two icons when it toggles this state.
			if (tdxAppFuncs.getInstance().GetRootView().GetXtState(9) == 1)
				mGnMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_small"));
			else
				mGnMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_big"));
		}else
			mGnMore.SetCommBoxBkg(childItemInfo.mstrImage, childItemInfo.mstrImage);
		// With the tag set, the layout's click listener calls clickItem with this child instead of
		// opening the menu.
		mLayout.setTag(childItemInfo);
	}
	
	/**加载皮肤**/
	protected void LoadXtColorSet()
	{
		 // Popup colours for ShowGnMore and divider. They are loaded on each tap, not in the
		 // constructor.
		 mPopBackColor = tdxColorSetV2.getInstance().GetPop_NewsColor("BackColor");
		 mPopBackColor_Sel = tdxColorSetV2.getInstance().GetPop_NewsColor("BackColor_Sel");
		 mPopTxtColor = tdxColorSetV2.getInstance().GetPop_NewsColor("TxtColor");
		 mPopDividerColor = tdxColorSetV2.getInstance().GetPop_NewsColor("DivideColor");
	}
	/**加载尺寸和字号**/
	protected void LoadXtFontAndEdgeSet()
	{
		// Sizes and margins for the menu rows, scaled by the screen rate. The icon height is taken
		// from the "IconX" entry, scaled vertically, so icons are square in config units.
		mEdge_LR = tdxSizeSetV2.getInstance().GetPop_NewsEdge("Edge") * tdxAppFuncs.getInstance().GetHRate();
		mFont=tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetPop_NewsFontInfo("Font"));
		mIconWidth = tdxSizeSetV2.getInstance().GetPop_NewsEdge("IconX") * tdxAppFuncs.getInstance().GetHRate();
		mIconHeight = tdxSizeSetV2.getInstance().GetPop_NewsEdge("IconX") * tdxAppFuncs.getInstance().GetVRate();
		mSpace_Icon = tdxSizeSetV2.getInstance().GetPop_NewsEdge("Space") * tdxAppFuncs.getInstance().GetHRate();
	}

	/**
	 * Passed to tdxGridPopWindow in createGridPopWindow. The default is 4 columns.
	 */
	public void setGridColumNum(int colum)
	{
		mGridColumNum = colum;
	}

	/**
	 * Opens the share grid without a screenshot or anchor, using the configured composition mode.
	 */
	public void ShowPopViewFromBottom(String strItemID) {
		ShowPopViewFromBottom(strItemID, false, null);
	}

	/**
	 * Uses the GGSHARECOMPOSE config value as the composition mode.
	 */
	public void ShowPopViewFromBottom(String strItemID, boolean ggType, View anchor) {
		ShowPopViewFromBottom(strItemID, ggType, anchor, mGGShareComPoseFlag);
	}

	/**
	 * Starts a share. It checks storage permission, then after a short delay records the item and
	 * anchor, optionally takes a screenshot, and runs ScreenShotAsyncTask. That task composes the
	 * image, tries the OEM hooks and then shows the grid popup. ggType true means a picture share.
	 * jointMode selects the banner or QR composition used by prepareScreenShot(int).
	 */
	public void ShowPopViewFromBottom(final String strItemID, final boolean ggType, final View anchor, final int jointMode) {
		// The permission request is skipped when the OEMKEY_MSZQ_VERSION proxy returns 1 or
		// SELFSTARAEPERMISSION is 1. In that case the last known mStoragePermission decides.
		if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_MSZQ_VERSION", "",null) != 1 && mSelfStoragePerMission != 1) {
			//增加权限申请
			tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
			// The return value of the check is stored. The listener reads it, so a false result
			// triggers the MSSHARECLICK notification instead of a prompt.
			mStoragePermission = perMissionFunction.CheckStoragePermission(new tdxPermissionListener() {
				@Override
				public void OnPermissionListener(boolean bReqPermission, int requestCode, String[] perefix, int[] resultCodes) {
					if (!mStoragePermission) {
						//分享时未获取到存储权限的不允许马上弹提示框，此在弹窗后发通知
						tdxAppFuncs.getInstance().SendSubscribeNotification("MSSHARECLICK", "");
					}
					if (bReqPermission == false) {
						tdxAppFuncs.getInstance().GetRootView().tdxMessageBox("该功能必须使用外部存储权限来保存数据，您已拒绝授权将无法享受此功能");
					} else {
						// The wait is 400 ms when requestCode is non-negative and 10 ms otherwise,
						// before the screenshot is taken and the task starts.
						int iDelayTime = requestCode >= 0 ? 400 : 10;
						Handler handler = new Handler(); 
						handler.postDelayed(new Runnable() {
							public void run() {
								tdxLogOut.e(tdxAppFuncs.getInstance().GetSdcardTmpPath());
								// Saved for onPostExecute, which looks up the item and anchor
								// after the background step finishes.
								mOpenId = strItemID;
								mAnchor = anchor;
								if (ggType)
								{
									// The capture runs here on the main thread. The background
									// task only composes and saves this bitmap.
									mScreenShotBitmap = TdxScreenShot.takeScreenShot((Activity)mContext) ;
								}

								// When the current view draws a region through Flutter, the screen
								// capture does not include that region. The view is asked for it
								// as a base64 picture, and joinFlutterBitMap paints it over the
								// screenshot before the task runs.
								if (tdxProcessHq.getInstance().isUseFlutterGg()) {
									//更新图片截图
									Message message = new Message();
									message.what = 1342177506;
									message.obj = new IFlutterEventCallBack() {
										@Override
										public void onCallBack(String callBackType, String callSubKey, Object object) {
											if (null != object && object instanceof HashMap) {
												HashMap<String, Object> flutterBitMap = (HashMap<String, Object>) object;
												joinFlutterBitMap(mScreenShotBitmap, flutterBitMap, ggType, jointMode);
											}
										}
									};
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("msgType", "MT_GetGgAreaBitmap");
									} catch (Exception e) {
									}
									Bundle bundle = new Bundle();
									bundle.putString("FuncName", "TdxParentNotify");
									bundle.putString("FuncParam", jsonObject.toString());
									message.setData(bundle);
									tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendParentNotify(message);
								} else {
									new ScreenShotAsyncTask().execute(ggType?1:0, jointMode);
								}
							}
						}, iDelayTime);
					}
				}
			});
		} else {
			// Reached when no request was made. A share is only started while the last known
			// permission result is true.
			if (!mStoragePermission)
			{
				//分享时未获取到存储权限的不允许马上弹提示框，此在弹窗后发通知
				tdxAppFuncs.getInstance().SendSubscribeNotification("MSSHARECLICK", "");
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						tdxLogOut.e(tdxAppFuncs.getInstance().GetSdcardTmpPath());
						mOpenId = strItemID;
						mAnchor = anchor;
						if (ggType) {
							mScreenShotBitmap = TdxScreenShot.takeScreenShot((Activity) mContext);
						}
						if (tdxProcessHq.getInstance().isUseFlutterGg()) {
							//更新图片截图
							Message message = new Message();
							message.what = 1342177506;
							message.obj = new IFlutterEventCallBack() {
								@Override
								public void onCallBack(String callBackType, String callSubKey, Object object) {
									if (null != object && object instanceof HashMap) {
										HashMap<String, Object> flutterBitMap = (HashMap<String, Object>) object;
										joinFlutterBitMap(mScreenShotBitmap, flutterBitMap, ggType, jointMode);
									}
								}
							};
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("msgType", "MT_GetGgAreaBitmap");
							} catch (Exception e) {
							}
							Bundle bundle = new Bundle();
							bundle.putString("FuncName", "TdxParentNotify");
							bundle.putString("FuncParam", jsonObject.toString());
							message.setData(bundle);
							tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendParentNotify(message);
						} else {
							new ScreenShotAsyncTask().execute(ggType ? 1 : 0, jointMode);
						}
					}
				}, 10);
			}
		}
	}

	/**
	 * Paints the Flutter-drawn region onto a copy of the screenshot, then starts
	 * ScreenShotAsyncTask. If there is no usable screenshot, the task starts at once without the
	 * overlay. The map values must be boxed Integers for these casts to succeed.
	 */
	private void joinFlutterBitMap(Bitmap bitmapScreenShot, HashMap<String, Object> flutterBitMap, boolean ggType, int jointMode) {
		//把Flutter绘制的区域图画到截图上
		if (bitmapScreenShot == null || bitmapScreenShot.isRecycled()) {
			new ScreenShotAsyncTask().execute(ggType ? 1 : 0, jointMode);
			return;
		}
		int x = (int) flutterBitMap.get("x");
		int y = (int) flutterBitMap.get("y");
		int w = (int) flutterBitMap.get("width");
		int h = (int) flutterBitMap.get("height");
		int statusBarHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(tdxAppFuncs.getInstance().getMainActivity());

		String base64Pic = (String) flutterBitMap.get("base64pic");
		byte[] bytes = Base64.decode(base64Pic, Base64.DEFAULT);
		Bitmap flutterPaintBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Bitmap tmpBitmap = Bitmap.createBitmap(bitmapScreenShot.getWidth(), bitmapScreenShot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tmpBitmap);
		canvas.drawBitmap(bitmapScreenShot, 0, 0, null);
		// The region is shifted up by the status bar height. For example, x=0, y=300, w=1080,
		// h=600 with a 75 px bar gives Rect(0,225,1080,825).
		canvas.drawBitmap(flutterPaintBitmap, null, new Rect(x, y-statusBarHeight, x+w, y+h-statusBarHeight), null);
		mScreenShotBitmap = tmpBitmap;

		new ScreenShotAsyncTask().execute(ggType ? 1 : 0, jointMode);
	}

	/**
	 * Takes two Integer parameters: ggType (1 means picture share) and jointMode. It returns 1
	 * when the grid popup should be shown, and 0 when an OEM path has taken over the share.
	 */
	class ScreenShotAsyncTask extends AsyncTask<Integer, Integer, Integer>
	{
		private int ggType;
		private int jointMode;
		@Override
		protected Integer doInBackground(Integer... params) {
			// Composition and saving run off the main thread. The screenshot itself must already
			// be in mScreenShotBitmap.
			Integer result = 0;
			ggType = params[0];
			jointMode = params[1];
			if (ggType == 1)
			{
				prepareScreenShot(jointMode);
			}
			//转发OEM的请求
			if (!SendShareReqToOEM()) {
				result = 1;

				if (SendShareOem()) {
					result = 0;
				}

			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);

			// A result of 0 or less means an OEM path is handling the share, so no grid is shown.
			if (integer <= 0) {
				return;
			}

			tdxItemInfo cTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(mOpenId);

			// A ViewStyle run parameter of "1" on an item with children selects the full-screen
			// grid. Any other value, a missing item, or an item without children falls back to the
			// standard grid anchored at mAnchor.
			String szStyle = cTdxItemInfo != null ? cTdxItemInfo.getRunParamValue("ViewStyle") : null;
			//整屏分享新增一种样式
			if
			(	cTdxItemInfo!=null
					&& cTdxItemInfo.mChildList!=null
					&& szStyle != null
					&& szStyle.equals("1")
			){
				createNewGridPopWindow(cTdxItemInfo);
			}else {
				createGridPopWindow(mOpenId, mAnchor);
			}

		}
	}


	/**
	 * Shows the full-screen share grid. The style is chosen from the "GridView" children. A child
	 * with at most 4 entries gives style 1, one with 5 to 8 entries gives style 2, and the largest
	 * style wins. For example, children of 3 and 6 entries give iCount 2 and style 2. When there
	 * are no GridView children, the style is 0.
	 */
	private void createNewGridPopWindow(tdxItemInfo cTdxItemInfo) {

		int iCount = 0; //GridView类型子菜单的个数
		int iDataStyle = 0; //	整屏分享显示样式。0：滑动样式，1：四个一行，2：3*3 九宫格
		//判断子菜单哪个多，按多的来显示,优先度 3*3>1*4>滑动
		if (cTdxItemInfo.mChildList.size() != 0) {
			int iTemp = 0;
		for (int i = 0; i < cTdxItemInfo.mChildList.size(); i++) {
			if (cTdxItemInfo.mChildList.get(i).mstrType.equals("GridView")) { //是grid类型的
				iCount++;
				// iTemp is not reset for each child, so a child with 9 or more entries keeps the
				// value of the previous GridView child.
				if (cTdxItemInfo.mChildList.get(i).mChildList.size() <= 4) {
					iTemp = 1;
				} else if (cTdxItemInfo.mChildList.get(i).mChildList.size() > 4 && cTdxItemInfo.mChildList.get(i).mChildList.size() < 9) {
					iTemp = 2;
				}
				iDataStyle = iTemp > iDataStyle ? iTemp: iDataStyle;
			}
		}
		}

		tdxGgGridPopWindow tdxGgGridPopWindow = new tdxGgGridPopWindow(mContext, cTdxItemInfo, iDataStyle);

		tdxGgGridPopWindow.showView(iCount,iDataStyle);
		tdxGgGridPopWindow.setPopWindowListener(new tdxGgGridPopWindow.PopWindowListener() {
			@Override
			public void onItemClick(tdxItemInfo cTdxItemInfo) {
				clickItem(cTdxItemInfo);
			}

			// The alpha reset is delayed by 20 ms. The screenshot is recycled here, so
			// mScreenShotBitmap cannot be reused for another share.
			@Override
			public void onDismiss() {
				//恢复窗口透明度
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						TdxFunctionUtil.setWindowAlpha(mContext, 1f);
					}
				}, 20);

				if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled())
				{
					mScreenShotBitmap.recycle();
				}
			}
		});
	}

	/**
	 * Shows the standard share grid for the item id below the anchor, with mGridColumNum columns.
	 * Taps go to clickItem. Dismissing restores the window alpha and recycles the screenshot, as
	 * the full-screen grid does.
	 */
	private void createGridPopWindow(String itemID, View anchor)
	{
		tdxGridPopWindow tdxGridPopWindow = new tdxGridPopWindow(mContext);

		tdxGridPopWindow.showView(itemID, anchor, true);
		tdxGridPopWindow.setGridColNum(mGridColumNum);
		tdxGridPopWindow.setPopWindowListener(new tdxGridPopWindow.PopWindowListener()
		{
			@Override
			public void onItemClick(tdxItemInfo cTdxItemInfo) {
				clickItem(cTdxItemInfo);
			}

			@Override
			public void onDismiss()
			{
				//恢复窗口透明度
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						TdxFunctionUtil.setWindowAlpha(mContext, 1f);
					}
				}, 20);
				if (mScreenShotBitmap != null && !mScreenShotBitmap.isRecycled())
				{
					mScreenShotBitmap.recycle();
				}
			}
		});
	}
	
	/**
	 * 普通分享--显示收藏、字体、分享图标
	 * @param openId
	 */
	private void ShowGnMore(String openId)
	{
		// Builds the dropdown menu from the tool item's children and shows it under the button.
		// Nothing is shown when the item is unknown or has no children.
		tdxItemInfo cItemInfo = null;
		if(tdxFrameCfgV3.getInstance() != null)
			cItemInfo = tdxFrameCfgV3.getInstance().FindToolItemInfoByID(openId);
		if(cItemInfo == null || cItemInfo.mChildList == null)
			return ;
		int iSize = cItemInfo.mChildList.size();
		if(iSize == 0)
			return ;
		int theHeight = (int)(tdxSizeSetV2.getInstance().GetPop_NewsEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
		LinearLayout lt = new LinearLayout(mContext);
		lt.setBackgroundColor(Color.TRANSPARENT);
		lt.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, theHeight);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1.0f * tdxAppFuncs.getInstance().GetVRate()));
		for(int i = 0; i < iSize; i++) 
		{
			final tdxItemInfo theChildItemInfo = cItemInfo.mChildList.get(i);
			// The collect row starts a collect-state query. Its label is replaced when
			// CollectCallBack answers, which is why it is kept in mscIndicate.
			if (theChildItemInfo.mstrID.contains("MORE_SHOUCANG"))
			{
				queryCollected();
				mscIndicate = new tdxLeftImageText(mContext);
				mscIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildItemInfo.mstrTitle));
				mscIndicate.SetTextColor(mPopTxtColor);
				mscIndicate.SetTextSize(mFont);
				mscIndicate.SetLeftImage(theChildItemInfo.mstrImage);
				mscIndicate.SetBackgroundColor(mPopBackColor);
				mscIndicate.GetShowView().setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(new ColorDrawable(mPopBackColor), new ColorDrawable(mPopBackColor_Sel)));
				mscIndicate.GetLeftImageLayoutParams().height =(int)mIconHeight;
				mscIndicate.GetLeftImageLayoutParams().width =(int)mIconWidth;
				mscIndicate.GetLeftImageLayoutParams().leftMargin =(int)mEdge_LR;
				mscIndicate.GetLeftImageLayoutParams().rightMargin =(int)mSpace_Icon;
				mscIndicate.GetShowView().setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View arg0) {
						processClickCollect();
						if (mPopupView != null) 
						{
							mPopupView.dismiss();
						}
					}
				});				
				lt.addView(mscIndicate.GetShowView(), lp);
			}
			else
			{
				tdxLeftImageText theBtn = new tdxLeftImageText(mContext);
				theBtn.SetText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildItemInfo.mstrTitle));
				theBtn.SetTextColor(mPopTxtColor);
				theBtn.SetTextSize(mFont);
				theBtn.SetLeftImage(theChildItemInfo.mstrImage);
				theBtn.GetShowView().setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(new ColorDrawable(mPopBackColor), new ColorDrawable(mPopBackColor_Sel)));
				theBtn.GetLeftImageLayoutParams().height =(int)mIconHeight;
				theBtn.GetLeftImageLayoutParams().width =(int)mIconWidth;
				theBtn.GetLeftImageLayoutParams().leftMargin =(int)mEdge_LR;
				theBtn.GetLeftImageLayoutParams().rightMargin =(int)mSpace_Icon;
				theBtn.GetShowView().setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View arg0) 
					{
						clickItem(theChildItemInfo);
						if (mPopupView != null) 
						{
							mPopupView.dismiss();
						}
					}	
				});		
				lt.addView(theBtn.GetShowView(), lp);
				// A divider follows each non-collect row when there is more than one row. The
				// collect row gets none.
				if (iSize != 1)
					lt.addView(divider(), llp);
			}
		}
		
		// The popup is created once and reused. Later calls only replace its content, so its size
		// stays the one computed from the first call's row count.
		if (mPopupView == null) 
		{
			mPopupView = new PopupWindow(mContext);
			// Height is the rows plus the dividers between them. For example, 3 rows of 120 px at
			// a rate of 1.0 give 360 + 2 = 362.
			mPopupView.setHeight(theHeight * iSize + (int)(1.0f * tdxAppFuncs.getInstance().GetVRate() * (iSize - 1)));
			mPopupView.setWidth((int)(230 * tdxAppFuncs.getInstance().GetHRate()));
			mPopupView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("editbox_focus"));
			mPopupView.setOutsideTouchable(true);
			mPopupView.setFocusable(true);
		}
		mPopupView.setContentView(lt);
		Rect frame=new Rect();
		tdxAppFuncs.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mPopupView.showAsDropDown(mLayout);
	}	

	/**
	 * 普通分享--点击收藏按钮
	 */
	public void processClickCollect()
	{
		// Toggles the collect state. A collected page with a known id is deleted. A collected page
		// whose id is still empty is left unchanged. An uncollected page is added when logged in;
		// otherwise a login prompt is shown. The outcome comes back through the controller
		// callbacks.
		if (mbIsCollected)//已经收藏
		{
			//删除收藏
			if (mStrCollectID.length() > 0)
			{
				mtdxSfshareCtroller.deleteFromMyCollection(mStrCollectID);
			}
		}
		else//未收藏
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null
					|| tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() == false)
			{
				tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(1, "提示", "您还没登录，请先登录", "确定", "取消", new UIDialogBase.tdxDialogClickListener()
				{
					@Override
					public void OnClickBtn(int iDialogId)
					{
						// Dialog button 1 opens a login flow. With PHONECHECKNEW set to 2, this is
						// the ZDYFIRSTREG custom verification item. Otherwise a message is posted
						// to the app handler, and its target and item key depend on LOGINVIEWMODE.
						if(iDialogId == 1)
						{
							//自定义第一验证对应这里的收藏 需执行自定义验证逻辑
							if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW" , 0) == 2){
                              	//找到自定义验证的ItemInfo 启动
							  	tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
								if( info == null ){
									tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
									return ;
								}
								//直接执行功能，，不要走请求权限的流程
								tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem( info ,null);

							}else{

								Bundle theBundle = new Bundle();
								theBundle.putString("tdxItemInfo", "GRZLYHTDL");
								Message theMsg = new Message();
								theMsg.what = 1342177281;
								if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE",0) == 2) {
									theMsg.arg1 = 0x71130000; //单导航栏
									theBundle.putString("tdxItemInfo", "GRZL");
								}else {
									theMsg.arg1 = 0x63030000; //默认
								}
								theMsg.arg2 = 2; //关闭当前视图
								theMsg.setData(theBundle);
								tdxAppFuncs.getInstance().GetHandler().sendMessage(theMsg);
							}
						}
					}
				});
			}
			else
			{
				// The same minute-resolution time string is used as both time arguments of the add
				// call.
				long current = System.currentTimeMillis();//获取系统当前时间
				Date date = new Date(current);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				String theCTime = sdf.format(date);  //获取当前系统时间
				String szTdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
				//添加收藏   采集时间1
				if(!TextUtils.isEmpty(mMsgId))//资讯，公告
				{
					mtdxSfshareCtroller.addToMyCollection(szTdxId, "2", mMsgId, theCTime, mTitle, mSummary, theCTime);
				}
				else
				{
					mtdxSfshareCtroller.addToMyCollection(szTdxId, "1", mUrl, theCTime, mTitle, mSummary, theCTime);
				}
			}
		}
	}

	/**
	 * Routes a menu or grid tap by substring of the item id. The font item toggles the font size.
	 * Each share item passes its channel constant to the controller, whose callback then performs
	 * the share. Every other item is opened through the generic click processor, with the current
	 * security's market and code when a code is set. A null item is ignored.
	 */
	public void clickItem(tdxItemInfo cTdxItemInfo)
	{
		if (cTdxItemInfo == null)
			return;

		if (cTdxItemInfo.mstrID.contains("MORE_ZTDX"))
		{
			OnClickZh();
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDQKJ"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_QQKJ, mShareDate, mShareType);
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDQQ"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_QQ, mShareDate, mShareType);
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDPYQ"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_WXPYQ, mShareDate, mShareType);
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDWX"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_WX, mShareDate, mShareType);
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDWB"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_WB, mShareDate, mShareType);
		}
		else if (cTdxItemInfo.mstrID.contains("MORE_FXDDD"))
		{
			mtdxSfshareCtroller.SendShareInsert(mSummaryadd, SHARETYPE_DD, mShareDate, mShareType);
		}
		else
		{
			if(mTdxZdyListViewClickProcess == null )
			{
				mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
			}
			Bundle bundle = new Bundle();
			if(mCurStkCode != null && !mCurStkCode.isEmpty())
			{
				// The bundle is empty unless setCurStkInfo supplied a non-empty code.
				bundle.putInt("domain", mCurStkSetcode);
				bundle.putString("zqdm", mCurStkCode);
			}
			mAppCoreIn.GetItemInfoClickProcess().onClickZdyListItem(cTdxItemInfo, bundle);

		}
	}

	/**
	 * 普通分享--获取网络图片
	 * @param url
	 */
	@SuppressWarnings("deprecation")
	private void getBitmap(final String url)
	{
		// Downloads the image on a new thread and replaces bitmap only on an HTTP 200 response
		// that decodes. Until the download finishes, and after any failure, bitmap keeps its
		// previous value. The stream and connection are always closed.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL picUrl = new URL(url);
					// 获得连接
					HttpURLConnection conn = (HttpURLConnection)picUrl.openConnection();
					try {
						if (conn.getResponseCode()==200)
						{
							InputStream is = conn.getInputStream();//获取输入流
							try {
								bitmap = BitmapFactory.decodeStream(is);//利用Bitmap解码工厂解码输入流，生成Bitmap对象
							} finally {
								is.close();
							}
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * 普通分享--修改字体
	 */
	private void OnClickZh() 
	{
		// Switches between the two font sizes. Current state 1 sends value 2, and any other state
		// sends value 1. The new value goes both to the root view and to the app handler. When the
		// button only shows the font label, its icon is switched to show the other size.
		int iState = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
		int iValue = 1;
		if (iState == 1)
		{
			iValue = 2;
			if (mbOnlyFontLabel)
				mGnMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_big"));
		}
		else
		{
			if (mbOnlyFontLabel)
				mGnMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_small"));
		}
		tdxParam theParam = new tdxParam();
		theParam.setTdxParam(0, 0, ""+iValue);
		tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464160, theParam);

		Message theMsg0 = new Message();
		theMsg0.what = 1342177395;
		theMsg0.arg1 = iValue;
		tdxAppFuncs.getInstance().GetHandler().sendMessage(theMsg0);
	}
	
	/**
	 * 普通分享--获取视图
	 */
	public View GetShowView()
	{
		// Returns null until initPopView has been called.
		return mLayout;
	}

	/** 
	 * 保存bitmap至SD卡
	 * @param bitmap
	 * @param fileName
	 * @throws IOException  
	 */
	private void SaveBitmap(Bitmap bitmap, String fileName) throws IOException
	{  
	    // Writes the bitmap as a JPEG at quality 100 into the icon folder, creating the folder if
	    // needed. Write errors are thrown to the caller.
	    File dir=new File(tdxAppFuncs.getInstance().GetNewImFile()); 
	    if(!dir.exists())
	    {  
	        dir.mkdirs();  
	    }  

	    File file=new File(tdxAppFuncs.getInstance().GetNewImFile()+fileName);
	    BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file));  
	      
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
	    bos.flush();
	    bos.close();
	}

	/**
	 * 分享出去后，删除图片
	 */
	private void delScreenShot()
	{
		// Removes the temporary share picture after a share. Only files under the SD path or the
		// temp path are deleted, so a picture passed in from elsewhere, for example through
		// prepareSnapScreenShot, is kept.
		if (TextUtils.isEmpty(mPicPath))
		{
			return;
		}

		if (mPicPath.startsWith(tdxStaticFuns.GetSDPath(mContext))
				|| mPicPath.startsWith(tdxAppFuncs.getInstance().GetSdcardTmpPath()))
		{
			File file = new File(mPicPath);
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	/**
	 * Loads an existing full-screen picture for a picture share. With jointMode 1, the
	 * screen_compose banner is appended below it in memory. mPicPath still names the source file,
	 * and the merged bitmap is not written back.
	 */
	public void prepareSnapScreenShot(String picPath, int jointMode) {
		mbGGShareType = 1;
		mScreenShotBitmap = BitmapFactory.decodeFile(picPath);//整屏截图的图片
		mPicPath = picPath;
		if (jointMode == 1) {
			Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("screen_compose");
			if (drawable != null) {
				mScreenShotBitmap = mergeBitmap(mScreenShotBitmap, drawable, null);
			}
		}
	}
	/**
	 * 整屏分享
	 */
	public void prepareScreenShot()
	{
		// Captures the screen and saves it under a timestamp name in the temp folder, marking the
		// share as a picture share.
		mbGGShareType = 1;
		mPicPath = tdxAppFuncs.getInstance().GetSdcardTmpPath()+System.currentTimeMillis()+"tdx.png";
		mScreenShotBitmap = TdxScreenShot.takeScreenShot((Activity) mContext) ;//整屏截图的图片

		TdxScreenShot.savePic(mScreenShotBitmap, mPicPath);
	}

	/**
	 * 整屏分享
	 */
	public void prepareScreenShot(int jointMode)
	{
		// Composes mScreenShotBitmap, which must already hold a capture, and saves it to a new
		// temp file. Composition happens only when IsUseUMengShare is false. Mode 1 appends the
		// banner, mode 2 appends the banner with a QR code, and any other mode saves the capture
		// as it is.
		mJoinMode = jointMode;
		mbGGShareType = 1;
		mPicPath = tdxAppFuncs.getInstance().GetSdcardTmpPath()+"screenshot-"+System.currentTimeMillis()+".png";
		if ((!tdxAppFuncs.getInstance().IsUseUMengShare()))
		{
            if(jointMode == 1)
            {
				Drawable drawableWeb = tdxAppFuncs.getInstance().GetResDrawable("screen_compose");
				if (drawableWeb != null)
				{
					mScreenShotBitmap = mergeBitmap(mScreenShotBitmap, drawableWeb, null);
				}
            }
            else if (jointMode == 2)
			{
				Bitmap tmpBitmap = drawable2Bitmap(tdxAppFuncs.getInstance().GetResDrawable("screen_compose"));

				// The QR code is a square 55 px (scaled) smaller than the banner height. For
				// example, a 300 px banner at rate 1.0 gives a 245×245 code.
				int option = tmpBitmap.getHeight()-(int)(55.0f*tdxAppFuncs.getInstance().GetHRate());
				Bitmap qrBitmap = getShareQRCodeBitMap(option, option);
				Bitmap boomBitmap = toConformBitmap(tmpBitmap, qrBitmap);//二维码
				if (boomBitmap != null)
				{
					mScreenShotBitmap = mergeBitmap(mScreenShotBitmap, null, boomBitmap);
				}
			}
		}
		TdxScreenShot.savePic(mScreenShotBitmap, mPicPath);
	}

	/**
	 * 添加渠道号到Url
	 * @param shareUrl
	 * @param channelid
	 * @return
	 */
	public static String addChannelInfoToUrl(String shareUrl, int channelid){
		// Appends a fromCh parameter for the share channel. It uses "&" when the URL already has a
		// query and "?" otherwise. For example, "page.html?id=7" with SHARETYPE_WX becomes
		// "page.html?id=7&fromCh=2". SHARETYPE_DD and unknown ids return the URL unchanged, and an
		// empty URL returns "".
		if(TextUtils.isEmpty(shareUrl))
			return "";
		String channel = "";
		switch (channelid)
		{
			case SHARETYPE_QQ:
				//分享QQ
				channel = "fromCh=5";
				break;
			case SHARETYPE_QQKJ:
				//分享QQ空间
				channel = "fromCh=15";
				break;
			case SHARETYPE_WX:
				//分享微信
				channel = "fromCh=2";
				break;
			case SHARETYPE_WXPYQ:
				//分享朋友圈
				channel = "fromCh=16";
				break;
			case SHARETYPE_WB:
				//分享微博
				channel = "fromCh=17";
				break;
			default:
				break;
		}
		if(TextUtils.isEmpty(channel))
			return shareUrl;

		if(shareUrl.contains("?"))
			return shareUrl + "&" + channel;
		else
			return shareUrl + "?" + channel;
	}


	/**
	 * @param drawableId 大位图资源id
	 * @param strQrcodeUrl
	 * @return
	 */
	public Map prepareSplice(String drawableId, String strQrcodeUrl) {
		// Builds a poster from a drawable resource with a QR code for strQrcodeUrl, saves it, and
		// returns a map with "Path" and "Bitmap". The QR side is a quarter of the poster width,
		// for example 270 px for 1080 px, or 120 px scaled when the poster is missing. If either
		// image is missing, mScreenShotBitmap keeps its earlier value, and that value is saved and
		// returned.
		mPicPath = tdxAppFuncs.getInstance().GetSdcardTmpPath() + "splice-" + System.currentTimeMillis() + ".png";

		Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(drawableId);
		Bitmap mScreenShotBitmapA = drawable2Bitmap(drawable);
		int d = (int)(120.0f * tdxAppFuncs.getInstance().GetHRate());
		int optionWH = mScreenShotBitmapA != null ? mScreenShotBitmapA.getWidth() / 4 : d;
		Bitmap qrBitMap = createQRCodeBitmap(strQrcodeUrl, optionWH, optionWH,Color.BLACK,Color.WHITE,
				BitmapFactory.decodeResource(mContext.getResources(), tdxResourceUtil.getDrawableId(mContext, "icon")),
				0.18f);
		if (null != mScreenShotBitmapA && null != qrBitMap) {
			mScreenShotBitmap = mergeSpliceBitmap(mScreenShotBitmapA, qrBitMap);
		}

		TdxScreenShot.savePic(mScreenShotBitmap, mPicPath);
		Map map = new HashMap(2);
		map.put("Path", mPicPath);
		map.put("Bitmap", mScreenShotBitmap);

		return map;
	}


	/**
	 * 生成拼图二维码
	 * @param bitmapA
	 * @param bitmapQr
	 * @return
	 */
	public Bitmap mergeSpliceBitmap(Bitmap bitmapA, Bitmap bitmapQr)
	{
		// Draws the QR code directly onto bitmapA and returns it. The code is centred in the left
		// half and in a band starting at 77% of the height. For example, W=1080, H=1920 and a 270
		// px code give x=(540-270)/2=135 and y=19*77+(19*26-270)/2=1463+112=1575, using integer
		// division.
		if (bitmapA == null || bitmapA.isRecycled() || bitmapQr == null || bitmapQr.isRecycled())
		{
			return null;
		}
		// 以下的二维码显示在背景图片上
		Bitmap resultBitmap = bitmapA;

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(bitmapA, 0, 0, null);

		// 向位图上绘制二维码 bmpqr
		if (null != bitmapQr){
			int bitmapW = resultBitmap.getWidth();
			int bitmapH = resultBitmap.getHeight();
			int Margin = (bitmapW/2 - bitmapQr.getWidth())/2;//左边距离
			int qrH = bitmapQr.getHeight();//二维码高度

			int startH = bitmapH / 100 * 77; //底部二维码区域的起始高度
			int startCH = (bitmapH / 100 * 26 - qrH)/2;//二维码在区域内居中的留白距离
			canvas.drawBitmap(bitmapQr, Margin, startH + startCH, null);
		}

		return resultBitmap;
	}

	/**
	 * 针对拼图做的定制方法（给定二维码图片，左右各留X位置间隔）
	 * @param bitmapA
	 * @param bitmapQr
	 * @return
	 */
	public Bitmap toConformBitmap(Bitmap bitmapA, Bitmap bitmapQr) {
		// Returns a copy of bitmapA with the QR code drawn at one ninth of the spare width from
		// the left and centred vertically. For example, a 1080×300 banner with a 245 px code
		// places it at (92, 27). Without a code, bitmapA itself is returned.
		if (bitmapA == null) {
			return null;
		}
		if (bitmapQr == null) {
			return  bitmapA;
		}

		int width = bitmapA.getWidth();
		int height = bitmapA.getHeight();

		Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newbitmap);
		canvas.drawBitmap(bitmapA, 0, 0, null);
		//向位图上绘制二维码Bitmap
		canvas.drawBitmap(bitmapQr, (width-bitmapQr.getWidth())/9, (height-bitmapQr.getHeight())/2, null);
		canvas.save();
		canvas.restore();
		return  newbitmap;
	}

	/**
	 * 使用二维码插件获取分享的二维码图片
	 * @param width
	 * @param height
	 * @return
	 */
	public Bitmap getShareQRCodeBitMap(int width, int height) {
		// Uses channel flag 0, so addChannelInfoToUrl adds no extra fromCh.
		return getShareQRCodeBitMap(width, height, 0);
	}

	/**
	 * 使用二维码插件获取分享的二维码图片
	 * @param shareCanalFlag 1：QQ 2：QQ空间 3：微信 4：微信朋友圈 5：微博
	 * @param width
	 * @param height
	 * @return
	 */
	public Bitmap getShareQRCodeBitMap(int width, int height, int shareCanalFlag)
	{
		// Builds the QR code for the configured download URL, with the app icon at 18% of the code
		// width. The first call appends tdxId, advId=17 and the app's channel to mQrcodeUrlAndroid
		// itself. Later calls find "tdxId" in the URL and do not append again. A null or empty
		// configured URL gives no QR code.
		String szTdxId = "";
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null
				&& tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
			szTdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;

		if (!TextUtils.isEmpty(mQrcodeUrlAndroid) && !mQrcodeUrlAndroid.contains("tdxId")
				 && !mQrcodeUrlAndroid.contains("advId")  )
		{
			// 渠道号
			String strChannelID = tdxAppFuncs.getInstance().GetDChannel(tdxAppFuncs.getInstance().getMainActivity());
			if (!mQrcodeUrlAndroid.contains("?"))
				mQrcodeUrlAndroid += String.format("?tdxId=%s&advId=17&fromCh=%s", szTdxId, strChannelID);
			else
				mQrcodeUrlAndroid += String.format("&tdxId=%s&advId=17&fromCh=%s", szTdxId, strChannelID);
		}
		int iNegate = Color.BLACK;
		int iPositive = Color.WHITE;
		Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), tdxResourceUtil.getDrawableId(mContext, "icon"));
		String szQRCodeUrl = addChannelInfoToUrl(mQrcodeUrlAndroid, shareCanalFlag);
		Bitmap bitmap = createQRCodeBitmap(szQRCodeUrl, width,height,iNegate,iPositive,logo, 0.18f);

		return bitmap;
	}

	/**
	 *  使用 zxing 库创建二维码图片
	 * @param contents 二维码的内容，不为空
	 * @param width 二维码的最大宽度，如果图片的像素小于这个值，将进行补白
	 * @param height 二维码的最大高度，如果图片的像素小于这个值，将进行补白
	 * @param foregroundColor 二维码的画笔颜色（二维码图案的颜色）
	 * @param backgroundColor 二维码背景色的颜色
	 * @param logo 二维码中间的 logo 图片，可以为空
	 * @param logoScale logo 图片的相对于二维码图片的宽度的比例   0~1
	 * @return 生成的二维码 Bitmap
	 */
	private Bitmap createQRCodeBitmap(String contents, int width, int height, int foregroundColor,
									  int backgroundColor, Bitmap logo, float logoScale) {

		// 验证参数
		if (TextUtils.isEmpty(contents)) {
			return null;
		}

		// An empty content or a negative size returns null instead of encoding.
		if (width < 0 || height < 0) {
			return null;
		}

		// Encodes with UTF-8, the highest error-correction level and no quiet zone. updateBit then
		// crops the pattern and adds 5 px on each side, so the result size follows the pattern
		// rather than the request. For example, a 245 px request whose pattern covers 230 px gives
		// 240×240. Encoding errors return null.
		try {
			// 二维码图片的编码配置参数
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 编码
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 纠错等级
			hst.put(EncodeHintType.MARGIN, 0); // 空白边距

			// 开始绘制二维码
			BitMatrix bitMatrix = new QRCodeWriter().encode(contents,
					BarcodeFormat.QR_CODE, width, height, hst);
			// 补白
			bitMatrix = updateBit(bitMatrix, 5);

			int w = bitMatrix.getWidth(); // 二维码的宽度
			int h = bitMatrix.getHeight(); // 二维码的高度
			int[] pixels = new int[w * h]; // 保存颜色信息的数组

			// 逐个像素生成二维码的图片，两个 for 循环是图片横列扫描的结果
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * w + x] = foregroundColor;
					} else {
						pixels[y * w + x] = backgroundColor;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

			// 显示 logo
			if (null != logo) {
				bitmap = addLogo(bitmap, logo, logoScale);
			}
			return bitmap;

		} catch (WriterException e) {
			e.printStackTrace();
		}


		return null;

	}

	/**
	 * 裁掉二维码原有边距，按指定边距重新补白
	 *
	 * @param matrix
	 * @return
	 */
	private BitMatrix updateBit(BitMatrix matrix, int margin) {
		// Crops the matrix to its enclosing rectangle, given as left, top, width and height, and
		// copies it into a new matrix with margin cells of blank border on every side.
		int tempM = margin * 2;
		int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
		int resWidth = rec[2] + tempM;
		int resHeight = rec[3] + tempM;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
		resMatrix.clear();
		for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
			for (int j = margin; j < resHeight - margin; j++) {
				if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}

	/**
	 * 二维码中间显示 logo 图片
	 *
	 * @param src
	 * @param logo
	 * @param scale
	 * @return
	 */
	private Bitmap addLogo(Bitmap src, Bitmap logo, float scale) {
		// Scales the canvas around the centre, so the logo, drawn centred at its own size, ends up
		// scale times the QR size. For example, a 240 px code with scale 0.18 gives a 43.2 px logo
		// whatever the logo's own size. A scale outside 0 to 1 falls back to 0.15.
		if (null == src) {
			return null;
		}

		if (null == logo) {
			return src;
		}

		// 传值不合法时使用默认值 0.15
		if (scale < 0.0f || scale > 1.0f) {
			scale = 0.15f;
		}

		// 获取图片的宽高
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();

		// 创建画布
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);

		// 计算画布缩放的宽高比
		float scaleWidth = srcWidth * scale / logoWidth;
		float scaleHeight = srcHeight * scale / logoHeight;

		// 以画布中心进行缩放
		canvas.scale(scaleWidth, scaleHeight, srcWidth / 2, srcHeight / 2);
		// 把 logo 图画到画布的中心
		canvas.drawBitmap(logo, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);
		return bitmap;
	}

	/**
	 * 设置当前股票的证券市场、代码和名称
	 * @param szCode
	 * @param iSetCode
	 */
	public void setCurStkInfo(String szCode, int iSetCode, String szName)
	{
		// Stores the market, code and name that are sent to the share function and the OEM hook,
		// and used by clickItem.
		mCurStkCode = szCode;
		mCurStkSetcode = iSetCode;
		mCurStkName = szName;
	}

	/**
	 * 设置当前股票的证券市场和代码
	 * @param szCode
	 * @param iSetCode
	 */
	public void setCurStkInfo(String szCode, int iSetCode)
	{
		// Leaves mCurStkName unchanged.
		mCurStkCode = szCode;
		mCurStkSetcode = iSetCode;
	}

	/**
	 * Receives the share type, result code and message of a share.
	 */
	public interface OnShareResultListener
	{
		void shareResult(int shareType, int resultCode, String errmsg);

	}

	/**
	 * 收藏查询、删除、添加回调
	 */
	private void SetCallBackListener()
	{
		// Registers the controller callbacks. CallBack runs a share for the channel chosen in
		// clickItem. CollectCallBack and CollectResult keep mbIsCollected and mStrCollectID in
		// step with the server.
		if (mtdxSfshareCtroller == null)
		{
			return;
		}
		mtdxSfshareCtroller.SetShareCallBackListener(new tdxSfshareCtroller.ShareCallBackListener()
		{
			@Override
			public void CallBack(int iOption, String szShareInfo) {
				//对分享出去的链接进行处理(埋点)
				if (mShareType)
				{
					try 
					{
						// The share info is expected to be a JSON array whose element 3 is itself
						// a JSON array string, with the link at index 1. If parsing fails, mUrl is
						// left unchanged.
						JSONArray jsonArray = new JSONArray(szShareInfo);
						String szActionParam = jsonArray.optString(3,"");//share
						JSONArray jsonQuestInfo = new JSONArray(szActionParam);
						mUrl = jsonQuestInfo.optString(1, "");
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				String szTdxId = "";
				if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null
						&& tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
					szTdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;

				// tdxId and advId=17 are added only when neither is already in the link, so a
				// repeated share does not add them twice.
				if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("tdxId")
						&& !mUrl.contains("advId"))
				{
					if (!mUrl.contains("?"))
						mUrl += String.format("?tdxId=%s&advId=17", szTdxId);
					else
						mUrl += String.format("&tdxId=%s&advId=17", szTdxId);
				}
				//如果软件使用友盟则走友盟分享，否则走老流程
				if (tdxAppFuncs.getInstance().IsUseUMengShare())
				{
					// Only the listed channels are forwarded to the share function. Any other
					// option sends nothing but is still logged below.
					switch (iOption) {
						case SHARETYPE_QQKJ:
						case SHARETYPE_WB:
						case SHARETYPE_QQ:
						case SHARETYPE_WXPYQ:
						case SHARETYPE_DD:
							SharetoUMeng(iOption,mbGGShareType,mJoinMode,mPicPath,mTitle, mSummary, mUrl,
									mImageUrl, mCurStkSetcode, mCurStkCode, mCurStkName);
							break;
						case SHARETYPE_WX:
							SharetoUMeng(iOption, mbGGShareType, mJoinMode, mPicPath,mTitle, mSummary, mUrl,
									mImageUrl, mCurStkSetcode, mCurStkCode, mCurStkName);
							break;
						default:
							break;
					}
					//埋点
					JSONObject jsonTemp = new JSONObject();
					// Picture shares are logged as PICFX with "market#code". Link shares are
					// logged as WEBFX with the page id.
					if (mbGGShareType == 1)//截屏分享
					{
						try {
							jsonTemp.put(tdxKEY.KEY_XWTJ_OPERATION, tdxKEY.OPER_SHARE);
							tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("PICFX", "图片分享", "", tdxKEY.KEY_XWTJ_CMD, mCurStkSetcode + "#" + mCurStkCode, jsonTemp.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else
					{
						try {
							jsonTemp.put("URL", mUrl);
							jsonTemp.put(tdxKEY.KEY_XWTJ_OPERATION, tdxKEY.OPER_SHARE);
							//不传id需要由地址解析处理
							String szFullPage = (mUrl == null) ? "" : mUrl;
							String szCmd = tdxAppFuncs.getInstance().getUrlValueByNameEx(szFullPage, "clickindex");
							if (szCmd == null || szCmd.isEmpty()) {
								szCmd = tdxAppFuncs.getInstance().getUrlValueByNameEx(szFullPage, "id");
							}
							//id需要是分享的页面相对于app/的路径
							if (szCmd == null || szCmd.isEmpty()) {
								String[] strings = szFullPage.split("\\?");
								if (strings != null && strings.length > 0 && !strings[0].isEmpty() && !strings[0].startsWith("http")) {
									String page = strings[0].replace(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", "");
									if (page.startsWith("file://")) {
										szCmd = page.replaceFirst("file://","");
									}
								}
							}
							tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("WEBFX", "网页分享", "", tdxKEY.KEY_XWTJ_CMD, szCmd, jsonTemp.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// This path ends here and never falls through to the OEM step.
					return ;
				}
				//截图分享
				//调用OEM分享出去处理
				if (SendShareOem())
				{
					return;
				}
				// Reached when IsUseUMengShare is false and the OEM hook did not return
				// "#ProcessED#".
				tdxAppFuncs.getInstance().ToastTs("当前分享只支持友盟渠道");
			}

			// State "1" means collected and records the collect id. Any other state marks the page
			// uncollected and keeps the old id. The collect row's label and any registered
			// listener are updated in both cases.
			public void CollectCallBack(String state, String collectId) 
			{
				if (!TextUtils.isEmpty(state) && state.equals("1"))
				{//收藏
					mbIsCollected = true;
					if (mscIndicate != null)
					{
						mscIndicate.SetText("取消收藏");
					}
					mStrCollectID = collectId;
				}
				else
				{//未收藏
					mbIsCollected = false;
					if (mscIndicate != null)
					{
						mscIndicate.SetText("收藏");
					}
				}
				
				if (mQueryCollectedListener != null)
				{
					mQueryCollectedListener.result(mbIsCollected);
				}
			}

			// The result of an add or delete changes mbIsCollected and mStrCollectID only when a
			// query listener is registered. Without one, the call has no effect.
			public void CollectResult(boolean isSuccess, String collectId) 
			{
				if (mQueryCollectedListener != null)
				{
					mbIsCollected = isSuccess;
					if (!TextUtils.isEmpty(collectId))
					{
						mStrCollectID = collectId;
					}
					mQueryCollectedListener.result(mbIsCollected);
				}
			}

		});
	}

	/**
	 * 获取通知的Bitmap
	 * @param bitmap
	 * @return
	 */
	public Bitmap copyBitmap(Bitmap bitmap)
	{
		// 先通过字节压缩Bitmap
		try {
			// Re-encodes as JPEG, lowering quality by 10 each round until the data is at most 26
			// KB after integer division, then decodes it back. For example, 40 KB at 100 is
			// retried at 90, 80 and so on. If quality goes below 0, compress throws, and the
			// method returns null. Any exception gives null.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			while (baos.toByteArray().length / 1024 > 26) { // 压缩到约26KB以内
				baos.reset();
				options -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			try {
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				return BitmapFactory.decodeStream(isBm, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置下划线
	 * @return
	 */
	private View divider()
	{
		// A plain view filled with the skin's divider colour. Its height comes from the layout
		// params used when it is added.
		TextView tv = new TextView(mContext);
		int color = mPopDividerColor;
		tv.setBackgroundColor(color);
		return tv;
	}
	/**
	 * 保存位图到本地
	 * @param bitmap
	 * @param context
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) 
	{
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "微信图库");
		// Saves the bitmap as a timestamp-named JPEG in a fixed folder at the external storage
		// root, creating the folder when needed. Write errors are only logged.
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		// 其次把文件插入到系统图库

		try {
			// The file is also registered with the media store, and then a scan broadcast for the
			// storage root is sent.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));	
	}

	/**
	 * Sets the static listener, replacing the one set by any other instance.
	 */
	public void setOnShareResultListener(OnShareResultListener onShareResultListener)
	{
		mResultLister = onShareResultListener;
	}

	/**
	 * Notified with the collect state after a query answer, and after an add or delete result.
	 */
	public interface OnQueryCollectedListener
	{
		void result(boolean isCollected);
	}

	public void setOnQueryCollectedListener(OnQueryCollectedListener listener)
	{
		mQueryCollectedListener = listener;
	}

	/**
	 * Appends the current time in milliseconds to the type, or returns the time alone when the
	 * type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	//OEM，转发分享请求
	private boolean SendShareReqToOEM() {

		// Forwards the share content to the OEMTHIRDSHARE module when this instance was built with
		// the oem flag or the OEMKEY_HBZQ_VERSION proxy returns 1. In those cases it returns true,
		// even when the JSON could not be built. Otherwise it returns false and does nothing.
		int oemVer = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_HBZQ_VERSION", null, null);
		if (!mOEMSfShareFlag && 1 != oemVer) {
			return false;
		}
		final JSONObject theJsonParam = new JSONObject();
		try {
			theJsonParam.put ("Url",       mUrl);
			theJsonParam.put ("Title", mTitle);
			theJsonParam.put ("Summary",   mSummary);
			theJsonParam.put ("ImageUrl", mImageUrl);
			theJsonParam.put ("PicPath", mPicPath);
			theJsonParam.put ("PicFlag", mbGGShareType);

			// This method runs from doInBackground, so for proxy version 1 the action is posted to
			// the main looper. The oem-flag path calls it on the calling thread.
			if(1 == oemVer) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						tdxAppFuncs.getInstance().SetModuleActions(mContext, "OEMTHIRDSHARE", theJsonParam.toString(), null);
					}
				});
			}
			else
				tdxAppFuncs.getInstance().SetModuleActions(mContext, "OEMTHIRDSHARE", theJsonParam.toString(), null);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	//合并图片
	public Bitmap mergeBitmap(Bitmap bitmapA, Drawable drawableB, Bitmap bitmapB) {
		// Appends a banner below bitmapA. The banner is a drawable or a bitmap, scaled to
		// bitmapA's width. For example, a 1080×1920 capture with a 720×200 banner gives 1080×300
		// below it and a 1080×2220 result. bitmapA and the scaled banner are recycled, and the
		// result is also stored as the share thumbnail. Null inputs return null.
		if (null == bitmapA) return null;

		Bitmap resultBitmap = null;
		int leftW = bitmapA.getWidth();
		if (null != drawableB) {
			resultBitmap = convertDrawable2BitmapByCanvas(drawableB, leftW);
		} else if (null != bitmapB) {
			resultBitmap = getScaleImgSize(bitmapB, leftW);
		}

		if(null == resultBitmap) return null;

		// The width comes from the scaled banner, which can differ from bitmapA's width after
		// rounding. Any extra columns beside the capture are filled with white.
		int rightW = resultBitmap.getWidth();
		int leftH = bitmapA.getHeight();
		int rightH = resultBitmap.getHeight();

		Bitmap mergeBitmap = Bitmap.createBitmap(rightW, leftH + rightH, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mergeBitmap);
		//先透明，再放图
		canvas.drawBitmap(bitmapA, 0, 0, null);
		//截图比拼接图窄时，右侧空白处填白色
		if (leftW < rightW)
		{
			Bitmap bb = Bitmap.createBitmap(rightW - leftW, leftH, Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(bb);
			canvas1.drawColor(Color.WHITE);
			canvas.drawBitmap(bb, leftW, 0, null);
		}
		canvas.drawBitmap(resultBitmap, 0, leftH, null);
		canvas.save();
		canvas.restore();
        //回收
		bitmapA.recycle();
		// After this, callers must not use bitmapA. prepareScreenShot and prepareSnapScreenShot
		// replace mScreenShotBitmap with the returned bitmap.
		resultBitmap.recycle();
		bitmap= mergeBitmap;
		return mergeBitmap;

	}
	//将Drawable 转换成 Bitmap缩放宽大小
	private Bitmap convertDrawable2BitmapByCanvas(Drawable drawable, int forWidth) {
		// Renders the drawable at its intrinsic size and then scales it to forWidth, keeping the
		// aspect ratio.
		int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
		int height = drawable.getIntrinsicHeight();
		drawable.getOpacity();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return getScaleImgSize(bitmap, forWidth);
	}
	//位图转换成Btimap
	public Bitmap drawable2Bitmap(Drawable drawable)
	{
		// Renders the drawable at its intrinsic size into a new ARGB bitmap.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth()
				, drawable.getIntrinsicHeight()
				, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	//按目标宽度等比缩放图片
	private Bitmap getScaleImgSize(Bitmap bitMap, int forWidth){
		// Uses a single factor for both axes. For example, forWidth 1080 on a 720×200 image gives
		// 1.5 and a 1080×300 result.
		int bmpWidth = bitMap.getWidth();
		int bmpHeight = bitMap.getHeight();
		// 缩放图片的尺寸
		float flScale = (float) forWidth / bmpWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(flScale, flScale);
		// 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(bitMap, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return  resizeBitmap;
	}

	//交给友盟处理
	private void SharetoUMeng(int ishareType, int iGGShareType, int iGGShareComPostPic,String GGImagePath, String Title, String Summary,
									String Url, String ImageUrl, int stkSetcode, String strStkCode, String strStkname)
	{
		// Sends the share content as JSON to the tdxSfShareFunction call. The reply handler
		// deletes the temporary picture before reading the result.
		JSONObject jsonObjectParam = new JSONObject();
		try {
			jsonObjectParam.put("ShareType", ishareType);
			jsonObjectParam.put("GGShareType", iGGShareType);
			jsonObjectParam.put("JoinMode", iGGShareComPostPic);
			jsonObjectParam.put("GGImagePath", GGImagePath);
			jsonObjectParam.put("Title", Title);
			jsonObjectParam.put("Summary", Summary);
			jsonObjectParam.put("Url", Url);
			jsonObjectParam.put("ImageUrl", ImageUrl);
			jsonObjectParam.put("CurStkSetcode", stkSetcode);
			jsonObjectParam.put("CurStkCode", strStkCode);
			jsonObjectParam.put("CurStkName", strStkname);
			tdxAppFuncs.getInstance().tdxFuncCall("", "tdxSfShareFunction",jsonObjectParam.toString() ,new tdxWebViewCtroller.tdxWebCallListener()
			{
				@Override
				public void onCallBackListener(String callId, String targetViewMethod, int tempInt, String jsonParam) {
					// With tempInt 0, error code 0 means success, 1 means cancelled, and anything
					// else is shown as a failure with its message. A non-zero tempInt shows only
					// the returned message. A reply that does not parse shows nothing.
					if (TextUtils.equals(targetViewMethod, "tdxSfShareFunction")){
						//删除截图
						delScreenShot();
						tdxT2EEReuslt tdxT2EEReuslt = tdxJsonJx.ProecessT2EEResult(jsonParam);
						if(tdxT2EEReuslt == null) return;
						if(tempInt == 0){
							if(tdxT2EEReuslt.mErrorCode == 0){
								Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
							}else if(tdxT2EEReuslt.mErrorCode == 1){
								Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
							}else{
								//分享失败
								Toast.makeText(mContext, "分享失败" + tdxT2EEReuslt.mErrorInfo, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext, tdxT2EEReuslt.mErrorInfo, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	//通知OEM进行截图
	private boolean SendShareOem()
	{
		// Offers the share to the OEMKEY_SHARE_NOTIFY hook. It returns true only when the hook
		// replies "#ProcessED#", and false on any other reply or on any exception.
		JSONObject jsonObjectParam = new JSONObject();
		try {
			jsonObjectParam.put("jointMode", mGGShareComPoseFlag);		//0，不合成 1，网页 2，二维码
			jsonObjectParam.put("GGShareType", mbGGShareType);		//区分是截屏分享还是页面信息分享
			jsonObjectParam.put("JoinMode", mJoinMode);		//分享合成图标类型
			jsonObjectParam.put("GGImagePath", mPicPath);	//截屏分享时，分享的地址
			jsonObjectParam.put("title", mTitle);
			jsonObjectParam.put("text", mSummary);
			jsonObjectParam.put("url", mUrl);
			jsonObjectParam.put("imageUrl", mImageUrl);
			jsonObjectParam.put("CurStkSetcode", mCurStkSetcode);
			jsonObjectParam.put("CurStkCode", mCurStkCode);
			jsonObjectParam.put("CurStkName", mCurStkName);
			jsonObjectParam.put("type", mbGGShareType);   //1为截屏分享
			// This second "imageUrl" entry replaces the first. It falls back to the saved picture
			// path when there is no image URL.
			jsonObjectParam.put("imageUrl", TextUtils.isEmpty(mImageUrl)? mPicPath : mImageUrl);

			OemResultTemp<Object> resultTemp = new OemResultTemp<>();
			new JSONObject(jsonObjectParam.toString());
			String ret = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_SHARE_NOTIFY", jsonObjectParam.toString(), null, resultTemp, null);
			if(!TextUtils.isEmpty(ret) && TextUtils.equals("#ProcessED#", ret)){
				return true;
			}
		}catch (Exception e)
		{

		}
		return false;
	}
}
