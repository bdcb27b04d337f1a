/*
 * Describes share data: string codes for share destinations and content types, and an abstract
 * bean whose public fields callers fill in directly. The bean also turns base64 image strings of
 * the form "header,payload" into a Bitmap or a PNG file in the app cache directory.
 * PbShareManager.setDatas reads getAppId to drop beans with an empty id; SystemDataBean always
 * returns an empty id and is the only kind kept anyway. The grid popup reads getTypeName and
 * getTypeIconResId to draw each cell.
 */
package com.galrero.pbmobile.sharemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.galrero.pbkit.config.local.PbCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 分享数据
 */
public interface PbShareDataInterface {
    /**
     * Display labels for share targets.
     */
    String WX = "微信";
    String WX_FRIEND = "朋友圈";
    String QQ = "QQ";

    /**
     * 分享目的地为微信朋友
     */
    String TYPE_DES_WX_TOFRIEND = "0";
    /**
     * 分享目的地为微信连接
     */
    String TYPE_DES_WX_CONNECTION = "1";
    /**
     * 分享目的地为QQ朋友
     */
    String TYPE_DES_QQ_TOFRIEND = "2";
    /**
     * 分享目的地为微博
     */
    String TYPE_DES_WEIBO = "3";

    /**
     * url:网页分享
     */
    String TYPE_CONTENT_URL = "0";
    /**
     * 截屏
     */
    String TYPE_CONTENT_SCREENSHOT = "1";
    /**
     * 图片
     */
    String TYPE_CONTENT_IMAGE = "2";
    /**
     * 文字
     */
    String TYPE_CONTENT_WORD = "3";

    /**
     * Nested in an interface, so it is implicitly static; it supplies getDesType and getAppId, and
     * getTypeName and getTypeIconResId, which also satisfy the interface methods, all read
     * straight from the public fields.
     */
    abstract class BaseShareDataBean implements PbShareDataInterface {
        private static final String TAG = "BaseShareDataBean";
        public String appid;
        public String typeName;
        public int iconRes;
        //分享目的地类型
        public String desType;
        //分享内容类型
        public String contentType;
        public String shareUrl;
        public String title;
        public String content;
        public Activity activity;
        //缩略图
        public String thumbImageString;
        //icon小图
        public String iconImageString;
        //分享大图
        public String bigImageString;
        //从base64图片中生成出来的文件本地路径
        public ArrayList<String> imageLocalPath;

        @Override
        public String getDesType() {
            return desType;
        }

        @Override
        public String getAppId() {
            return appid;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getTypeIconResId() {
            return iconRes;
        }

        /**
         * Splits on commas and decodes the second piece, so "header,payload" yields the bytes of
         * "payload". An empty input, no comma, an empty decode result, bytes that are not an
         * image, or a failed write all give "". Otherwise it returns the written file's path, so
         * callers test for an empty string rather than null.
         */
        public String createImg(String image, String name) {
            if (TextUtils.isEmpty(image)) {
                return "";
            }
            String[] temp = image.split(",");
            String decoderBytes;
            if (temp != null && temp.length >= 2) {
                decoderBytes = temp[1];
            } else {
                return "";
            }

            byte[] decodedString = Base64.decode(decoderBytes, Base64.NO_WRAP);
            if (decodedString == null || decodedString.length == 0) {
                return "";
            }
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            if (decodedByte == null) {
                return "";
            }

            // The name joins a timestamp to the second, the caller's name and "_share.png". Files
            // written in different seconds get different names, and within one second the name
            // argument tells images apart.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH_mm_ss");
            Date d1 = new Date(System.currentTimeMillis());
            String time = format.format(d1);
            String path = PbCacheManager.getInstance().getPbMobileCacheDir() + File.separator + time + name + "_share" + ".png";
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(path);
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 100.
                decodedByte.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                // The bitmap is released right after writing because only the file is needed from
                // here on.
                decodedByte.recycle();
                fileOutputStream.close();
                return path;
            } catch (Exception e) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                return "";
            }
        }

        /**
         * Uses the same parsing as createImg but returns the decoded Bitmap, or null on empty,
         * malformed or undecodable input. Nothing is recycled here, so the caller owns the bitmap.
         */
        public Bitmap getBitmap(String image) {
            if (TextUtils.isEmpty(image)) {
                return null;
            }
            String[] temp = image.split(",");
            String decoderBytes;
            if (temp != null && temp.length >= 2) {
                decoderBytes = temp[1];
            } else {
                return null;
            }
            byte[] decodedString = Base64.decode(decoderBytes, Base64.NO_WRAP);
            if (decodedString == null || decodedString.length == 0) {
                return null;
            }
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
    }

    /**
     * Adds nothing to the base; setDatas builds no share module for this bean or for QQDataBean.
     */
    class WxDataBean extends BaseShareDataBean {
    }

    class QQDataBean extends BaseShareDataBean {
    }

    class SystemDataBean extends BaseShareDataBean {
        public int type;

        /**
         * Returns an empty id whatever appid holds.
         */
        @Override
        public String getAppId() {
            return "";
        }
    }

    String getDesType();

    /**
     * An empty value makes setDatas skip the bean unless it is a SystemDataBean.
     */
    String getAppId();

    String getTypeName();

    int getTypeIconResId();
}
