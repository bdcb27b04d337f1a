/*
 * Resolves picture names to bitmaps and drawables, preferring image files over the app's drawable
 * resources. getInstance creates the single instance and scans the user data folder only on first
 * creation. LoadFolderPic fills the name-to-path map and evicts any cached bitmap for each name it
 * sets, so the next GetCachePic decodes the new file. The drawable getters build on GetCachePic
 * and fall back to one shared gray drawable.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;

/**
 * The framework's pictures by name: image files of the loaded folders (the user data folder's
 * respic/, then folders added by LoadFolderPic), else the app's drawable of that name. Decoded
 * pictures are cached.
 */
public class tdxPicManage {
	private static tdxPicManage mInstance;
	/**
	 * When two folders hold the same name, the folder loaded later replaces the earlier path.
	 */
	private final HashMap<String, String> mMapPicPath = new HashMap<String, String>();
	private final HashMap<String, Bitmap> mMapCachePic = new HashMap<String, Bitmap>();
	private Drawable mDefaultDrawable;

	public static tdxPicManage getInstance() {
		if (mInstance == null) {
			mInstance = new tdxPicManage();
			mInstance.ReLoadSdcardPictureInfo();
		}
		return mInstance;
	}

	private Context GetContext() {
		return tdxAppFuncs.getInstance().getMainActivity() != null
				? tdxAppFuncs.getInstance().getMainActivity() : tdxAppFuncs.getInstance().__getBaseActivity();
	}

	/** Scans the user data folder's respic/ again. */
	public void ReLoadSdcardPictureInfo() {
		String strPath = tdxAppFuncs.getInstance().GetUserDataPath();
		if (strPath != null) {
			LoadFolderPic(strPath + "respic/");
		}
	}

	/** Adds the images of a folder, named by file name without extension. */
	public void LoadFolderPic(String strFolder) {
		File[] files = strFolder == null ? null : new File(strFolder).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// Subfolders, names without an extension and names starting with a dot (dot == 0) are
			// skipped; "a.b.png" is keyed "a.b".
			if (file.isFile() && dot > 0) {
				String key = name.substring(0, dot);
				mMapPicPath.put(key, file.getAbsolutePath());
				// Evicts a bitmap decoded from an older path, so the new file takes effect.
				recyceCacheBitMap(key);
			}
		}
	}

	public String LoadSdcardPicPath(String picName) {
		String path = mMapPicPath.get(picName);
		return path == null ? "" : path;
	}

	private int GetResId(String picName) {
		Context context = GetContext();
		if (context == null || picName == null) {
			return 0;
		}
		// Resource names cannot contain dots, so "icon.big" is looked up as "icon_big"; 0 means
		// not found or no context.
		return context.getResources().getIdentifier(picName.replace('.', '_'), "drawable", context.getPackageName());
	}

	public boolean IsExistPic(String picName) {
		return picName != null && (mMapPicPath.containsKey(picName) || GetResId(picName) != 0);
	}

	public Bitmap GetCachePic(String picName) {
		if (picName == null) {
			return null;
		}
		Bitmap bitmap = mMapCachePic.get(picName);
		if (bitmap == null) {
			String path = mMapPicPath.get(picName);
			// A file path wins over a resource of the same name.
			if (path != null) {
				bitmap = BitmapFactory.decodeFile(path);
			} else if (GetResId(picName) != 0) {
				bitmap = BitmapFactory.decodeResource(GetContext().getResources(), GetResId(picName));
			}
			// A failed decode is not cached, so it is retried on the next call.
			if (bitmap != null) {
				mMapCachePic.put(picName, bitmap);
			}
		}
		return bitmap;
	}

	public Drawable GetCacheDrawable(String picName) {
		Bitmap bitmap = GetCachePic(picName);
		if (bitmap == null) {
			return GetDefaultDrawable();
		}
		// Without a context, the drawable is built without the app's resources and their display
		// density.
		return GetContext() == null ? new BitmapDrawable(bitmap) : new BitmapDrawable(GetContext().getResources(), bitmap);
	}

	/** Like GetCacheDrawable, but a drawable resource keeps its own kind (nine-patch, shape). */
	public Drawable GetResDrawable(String picName) {
		// Only a name with no image file gets the resource drawable; a file still shadows it.
		if (!mMapPicPath.containsKey(picName) && GetResId(picName) != 0) {
			return GetContext().getResources().getDrawable(GetResId(picName));
		}
		return GetCacheDrawable(picName);
	}

	/** What stands where a picture is missing. */
	public Drawable GetDefaultDrawable() {
		if (mDefaultDrawable == null) {
			mDefaultDrawable = new ColorDrawable(Color.GRAY);
		}
		return mDefaultDrawable;
	}

	public void recyceCacheBitMap(String picName) {
		if (picName != null) {
			mMapCachePic.remove(picName);
		}
	}
}
