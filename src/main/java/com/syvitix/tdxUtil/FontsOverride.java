/*
 * Returns a Typeface for an asset path, building it on first request and keeping it in a static
 * map for later calls.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from the app's font assets, loaded once each. */
public class FontsOverride {
	private static final HashMap<String, Typeface> mCache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = mCache.get(assetPath);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
				mCache.put(assetPath, typeface);
			} catch (Exception e) {
				// A failed load is not cached, so the next call for this path tries the asset
				// again.
				typeface = Typeface.DEFAULT;
			}
		}
		return typeface;
	}
}
