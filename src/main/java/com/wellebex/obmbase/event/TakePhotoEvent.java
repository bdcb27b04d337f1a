/*
 * Carries one captured Bitmap in a public field set at construction.
 */
package com.wellebex.obmbase.event;

import android.graphics.Bitmap;

public class TakePhotoEvent {

    public Bitmap data;

    public TakePhotoEvent(Bitmap data){

        this.data = data;
    }
}
