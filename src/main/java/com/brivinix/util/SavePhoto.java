/*
 * Inserts a new image entry into the shared media store and writes a bitmap into it at full
 * quality, returning the entry's Uri or null.
 */
package com.brivinix.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/** Saves pictures to the device's photo album. */
public class SavePhoto {
    private final Context context;

    public SavePhoto(Context context) {
        this.context = context;
    }

    public Uri saveBitmap(Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The name decides the format: a ".png" ending gives PNG, and anything else, including
        // ".PNG", is written as JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert can give null when the provider refuses the entry, and then nothing is written.
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
