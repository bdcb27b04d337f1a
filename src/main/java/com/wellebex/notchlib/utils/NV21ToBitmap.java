/*
 * Converts NV21 camera frames to ARGB_8888 bitmaps with the RenderScript YUV-to-RGB intrinsic. The
 * RenderScript context and the intrinsic are made once in the constructor. The input allocation is
 * sized on the first call and then reused, while a new output allocation is made and destroyed on
 * every call.
 */
package com.wellebex.notchlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class NV21ToBitmap {
	private RenderScript renderScript;
	private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
	private Type.Builder yuvType;
	private Allocation inputAllocation;

	public NV21ToBitmap(Context context){
		renderScript = RenderScript.create(context);
		yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
	}

	public Bitmap nv21ToBitmap(byte[] nv21, int width, int height){

		// Sized from the first frame only, so later frames must have the same byte length; a
		// 640x480 NV21 frame takes 640*480*3/2 = 460800 bytes.
		if (yuvType == null){
			yuvType = new Type.Builder(renderScript, Element.U8(renderScript)).setX(nv21.length);
            inputAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT);
		}

		Type.Builder rgbaType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height);
        Allocation outputAllocation = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT);
        
        inputAllocation.copyFrom(nv21);
        
        yuvToRgbIntrinsic.setInput(inputAllocation);
        yuvToRgbIntrinsic.forEach(outputAllocation);
        
        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputAllocation.copyTo(bmpout);
        // The bitmap already holds the pixels, so the per-call output allocation can be freed at
        // once.
        outputAllocation.destroy();
        return bmpout;
	}
}
