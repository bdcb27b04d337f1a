/*
 * Receives operation requests from the H5 web layer through the IRegWebInterface callback and
 * turns them into native actions. onSendOper parses strParam with fastjson and takes its
 * NotificationContent object. It acts only when the operation type equals TDX_NOTIFICATION, and
 * then dispatches on msgID. The actions open activities, report notification state, send and check
 * verification codes through CczqTdxHelp, adjust the status bar, or save a Base64 image to DCIM.
 * Replies reach the page through CczqTdxHelp.notifyToH5, often later from a callback, under a key
 * that is usually the msgID but not always. The MSG_ID_ constants name the msgID values the switch
 * accepts.
 */
package com.zaldetro.app.thirdlib.tdxinterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.CczqWebviewActivity;
import com.zaldetro.app.activity.messageCenter.CczqMessageDetailActivity;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqIntsigActivity;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.StatusBarUtil;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebViewCtroller;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CczqRegWebInterface implements IRegWebInterface {
    /**
     * Operation type onSendOper requires before it dispatches anything; any other strOperType is
     * parsed but ignored.
     */
    public final static String TDX_NOTIFICATION = "tdxWebNotification";

    /**
     * Reports the fixed value 2 to whoever queries the interface type; nothing in this class reads
     * it.
     */
    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        LogUtils.d("CczqRegWebInterface strCallBack="+strCallBack+",strOperType="+strOperType+",strParam="+strParam);
        // A null or empty strParam yields null, and so does a parameter without a
        // NotificationContent key, so either case ends the call with no action and no reply.
        JSONObject notificationContent = TextUtils.isEmpty(strParam) ? null : JSONObject.parseObject(strParam).getJSONObject("NotificationContent");
        // An empty NotificationContent object is skipped as well.
        if (notificationContent != null && !notificationContent.isEmpty()) {
            String msgId = notificationContent.getString("msgID");
            // Cases that read msgParam need the sender to include it, since getJSONObject gives
            // null when the key is absent.
            JSONObject msgParam = notificationContent.getJSONObject("msgParam");
            if (TDX_NOTIFICATION.equals(strOperType)) {
                // Labels compare the msgID string exactly and case-sensitively; an unknown ID
                // falls to default and the page gets no reply.
                switch (msgId) {
                    case CczqRegWebInterface.MSG_ID_GOTO_MESSAGE_DETAIL:
                        // The JSON string under "message" is turned into a CczqMessage, and the
                        // detail screen receives that object plus its column name.
                        CczqMessage message = CczqMessageHelp.extras2Message(msgParam.getString("message"));
                        Intent intent = new Intent(TdxApp.getContext(), CczqMessageDetailActivity.class);
                        // The new-task flag lets the start succeed even when TdxApp.getContext()
                        // is not an Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("message",message);
                        intent.putExtra("ColumnName",message.getColumnName());
                        TdxApp.getContext().startActivity(intent);
                        break;
                    case MSG_ID_LAST_UNREAD_MESSAGE:
                        // The lookup is asynchronous, and the page always hears back under
                        // lastUnreadMessage: the result object on success or an empty string on
                        // error.
                        CczqMessageHelp.geLastUnreadMessage(new CczqMessageHelp.MessageCallBackListener() {
                            @Override
                            public void onSuccess(JSONObject obj) {
                                JSONObject notifyParam = new JSONObject();
                                notifyParam.put(MSG_ID_LAST_UNREAD_MESSAGE, obj);
                                CczqTdxHelp.notifyToH5(MSG_ID_LAST_UNREAD_MESSAGE, notifyParam,null);
                            }

                            @Override
                            public void onError(String code, String errMsg) {
                                JSONObject notifyParam = new JSONObject();
                                // The error code and message are dropped; the empty string is the
                                // only failure signal the page sees.
                                notifyParam.put(MSG_ID_LAST_UNREAD_MESSAGE,"");
                                CczqTdxHelp.notifyToH5(MSG_ID_LAST_UNREAD_MESSAGE, notifyParam,null);
                            }
                        });
                        break;
                    case MSG_ID_REGISTER_ID:
                        JSONObject paramTemp = new JSONObject();
                        // The registration ID from MTCorePrivatesApi is sent back right away,
                        // keyed registerId.
                        paramTemp.put("registerId", MTCorePrivatesApi.getRegistrationId(TdxApp.getContext()));
                        CczqTdxHelp.notifyToH5(MSG_ID_REGISTER_ID, paramTemp,null);
                        break;
                    case MSG_ID_ARE_NOTIFICATION_SETTINGS:
                        // Only opens the settings screen; no reply goes to the page.
                        CczqMessageHelp.gotoNotificationSettings(TdxAndroidActivity.getContext());
                        break;
                    case MSG_ID_ARE_NOTIFICATION_ENABLED:
                        String result = "1";
                        // 获取通知信息
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(TdxAndroidActivity.getContext());
                        // Inverted so the ternary below yields "0" when notifications are blocked
                        // and "1" when they are allowed, e.g. blocked gives
                        // areNotificationsEnabled false, isDisabled true, reply "0".
                        boolean isDisabled = !notificationManagerCompat.areNotificationsEnabled();
                        JSONObject paramTempEnabled = new JSONObject();
                        paramTempEnabled.put(MSG_ID_ARE_NOTIFICATION_ENABLED, isDisabled?"0":result);
                        CczqTdxHelp.notifyToH5(MSG_ID_ARE_NOTIFICATION_ENABLED, paramTempEnabled,null);
                        break;
                    case MSG_ID_OPEN_OCR:
                        // Launches the OCR activity from TdxAndroidActivity's context; no reply is
                        // sent from here.
                        TdxAndroidActivity.getContext().startActivity(new Intent(TdxAndroidActivity.getContext(),CczqIntsigActivity.class));
                        break;
                    case MSG_ID_SEND_YZM:
                        String mobile = msgParam.getString("mobile");
                        // Pairs the mobile number from the page with the logged-in account number;
                        // the result arrives later in onRecData.
                        CczqTdxHelp.getCodeForService(mobile, CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                                // The raw response is decoded by CczqTdxHelp.transferResponse so
                                // its business error code can be checked separately from the
                                // transport flag.
                                TdxInfo info = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                                JSONObject returnJSON = new JSONObject();
                                // Success needs both a zero transport flag and a zero decoded
                                // error code, e.g. nErrFlag 0 with errorCode -1 still reports
                                // "fail".
                                if (nErrFlag == 0 && info.getErrorCode() == 0) {
                                    returnJSON.put("result", "success");
                                } else {
                                    returnJSON.put("result", "fail");
                                }
                                // The reply key is SendYZMCallBack, not the msgID, so the page
                                // must listen for that name.
                                CczqTdxHelp.notifyToH5("SendYZMCallBack", returnJSON,null);
                            }
                        });
                        break;
                    case MSG_ID_CHECK_YZM:
                        String mobile2 = msgParam.getString("mobile");
                        String yzm = msgParam.getString("yzm");
                        // Same flow as SendYZM with the entered code yzm added; the reply key is
                        // CheckYZMCallBack.
                        CczqTdxHelp.checkMobileCode(mobile2, CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), yzm, new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                                TdxInfo info = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                                JSONObject returnJSON = new JSONObject();
                                if (nErrFlag == 0 && info.getErrorCode() == 0) {
                                    returnJSON.put("result", "success");
                                } else {
                                    returnJSON.put("result", "fail");
                                }
                                CczqTdxHelp.notifyToH5("CheckYZMCallBack", returnJSON,null);
                            }
                        });
                        break;
                    case MSG_ID_SET_STATUS_BAR_TEXT_COLOR:
                        // fastjson's getIntValue gives 0 when "type" is missing, so an absent type
                        // selects black text.
                        int type = msgParam.getIntValue("type");
                        if (type == 0) {
                            // The cast requires TdxAndroidActivity.getContext() to be an Activity;
                            // type 0 sets black and type 1 sets white, and any other value leaves
                            // the status bar unchanged.
                            StatusBarUtil.setStatusColor((Activity) TdxAndroidActivity.getContext(), Color.BLACK,false);
                        }
                        if (type == 1) {
                            StatusBarUtil.setStatusColor((Activity) TdxAndroidActivity.getContext(), Color.WHITE,false);
                        }
                        break;
                    case MSG_ID_GET_STATUSBAR_HEIGHT:
                        // The value is sent as returned, under the key statusBarHeight rather than
                        // the msgID getStatusBarHeight.
                        int statusBarHeight = TdxAndroidActivity.getStatusBarHeight();
                        JSONObject paramJSON = new JSONObject();
                        paramJSON.put("statusBarHeight", statusBarHeight);
                        CczqTdxHelp.notifyToH5("statusBarHeight", paramJSON,null);
                        break;
                    case MSG_ID_ZCZM_IMG:
                        String imgBase64Data = msgParam.getString("imgBase64Data");
                        byte[] imgByte = Base64.decode(imgBase64Data, Base64.DEFAULT);
                        // decodeByteArray returns null when the bytes are not a decodable image.
                        Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);

                        Date date=new Date();
                        // The name is a 17-digit timestamp down to milliseconds, so two saves in
                        // the same millisecond would share one file.
                        SimpleDateFormat df = new   SimpleDateFormat( "yyyyMMddHHmmssSSS");
                        String imgName = df.format(date);
                        // The image goes to a cczq folder inside the public DCIM directory, with a
                        // .png name.
                        String imgPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/cczq/"+imgName+".png";
                        File imgFile = new File(imgPath);
                        LogUtils.d("water img path=" + imgPath);
                        String state = Environment.getExternalStorageState();
                        // Starts true and turns false only when storage is not mounted or writing
                        // throws an I/O exception.
                        boolean success = true;
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            OutputStream outputStream = null;
                            try {
                                if (!imgFile.exists()) {
                                    // The path is prepared through AppUtil.createDipPath only when
                                    // the file does not exist yet, before the stream opens it.
                                    AppUtil.createDipPath(imgPath);
                                }
                                outputStream = new FileOutputStream(imgFile);
                                // PNG is lossless, so Android ignores the quality argument of 100
                                // here.
                                imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                // Scanning registers the new file with the media store so it can
                                // show up in the gallery; the scan finishes asynchronously, often
                                // after the reply below has been sent.
                                MediaScannerConnection.scanFile(TdxAndroidActivity.getContext(),
                                        new String[] {imgFile.getAbsolutePath()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                                Log.i("ExternalStorage", "-> uri=" + uri);
                                                // When the scan completes, a scan-file broadcast is
                                                // also sent for the URI the scanner returned.
                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                mediaScanIntent.setData(uri);
                                                TdxAndroidActivity.getContext().sendBroadcast(mediaScanIntent);
                                            }
                                        });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                success = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                success = false;
                            } finally {
                                // Closes the stream when an exception skipped the close inside the
                                // try block.
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            success = false;
                        }
                        // The page gets suc "1" or "0" and the intended path, and the path is
                        // included even when saving failed.
                        JSONObject paramWaterJSON = new JSONObject();
                        paramWaterJSON.put("suc", success?"1":"0");
                        paramWaterJSON.put("path", imgPath);
                        CczqTdxHelp.notifyToH5(MSG_ID_ZCZM_IMG, paramWaterJSON,null);
                        break;
                    case MSG_ID_OPEN_URL:
                        JSONObject msgParamObj =  msgParam.getJSONObject("data");
                        // Only a non-empty "data" object with a "txt" entry opens a page;
                        // otherwise nothing happens and no reply is sent.
                        if (msgParamObj != null && !msgParamObj.isEmpty() && msgParamObj.containsKey("txt")) {
                            String openUrl = msgParamObj.getString("txt");
                            String title = msgParamObj.getString("notice_breif");
                            // The web activity receives a fixed title "公告", the txt value as the
                            // URL and the whole msgParam, serialized into one "data" string extra.
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("title", "公告");
                            dataJson.put("url",openUrl);
                            dataJson.put("param",msgParam);
                            Intent intentUrl = new Intent(TdxAndroidActivity.getContext(), CczqWebviewActivity.class);
                            intentUrl.putExtra("data",dataJson.toString());
                            intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TdxAndroidActivity.getContext().startActivity(intentUrl);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /* 从H5页面获取消息 */
    public final static String MSG_ID_OPEN_URL = "pushMallNoticeDetail";
    /**
     * These values must equal the msgID strings the page sends, because the switch matches them
     * exactly.
     */
    public final static String MSG_ID_LAST_UNREAD_MESSAGE = "lastUnreadMessage";
    public final static String MSG_ID_REGISTER_ID = "registerId";
    public final static String MSG_ID_GOTO_MESSAGE_DETAIL = "gotoMessageDetail";
    public final static String MSG_ID_ARE_NOTIFICATION_ENABLED = "areNotificationsEnabled";
    public final static String MSG_ID_ARE_NOTIFICATION_SETTINGS = "notificationSettings";
    public final static String MSG_ID_OPEN_OCR = "openOCR";
    public final static String MSG_ID_SEND_YZM = "SendYZM";
    public final static String MSG_ID_CHECK_YZM = "CheckYZM";
    public final static String MSG_ID_SET_STATUS_BAR_TEXT_COLOR = "setStatusBarTextColor";
    public final static String MSG_ID_GET_STATUSBAR_HEIGHT = "getStatusBarHeight";
    public final static String MSG_ID_ZCZM_IMG = "saveZczmImg";
    public final static String MSG_ID_CHANGE_STATUSBAR_COLOR = "changeStatusBarColor";

    /** 发送数据格式
    {
        "NotificationContent":{   //固定字段
            "msgID":"消息类型",
            "msgParam":{   //带参数数据 object类型,例如
                "name":"xiaoming"
            }
        }
    }
     **/
}
