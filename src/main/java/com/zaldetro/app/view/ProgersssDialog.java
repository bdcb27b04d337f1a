/*
 * A dialog that inflates a caller-chosen layout and attaches a loaded animation to one image view
 * in it. The caller supplies the layout, image and animation resource ids.
 */
package com.zaldetro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ProgersssDialog extends Dialog{
	//动画
	private ImageView img;

	public ProgersssDialog(Context context, int layoutResID,
			int id_img,int Anim_type) {
		super(context);
		View view= LayoutInflater.from(context).inflate(layoutResID, null);
		// A fully transparent background lets only the layout's own content show.
		view.setBackgroundColor(0x00000000);
		img=(ImageView)view.findViewById(id_img);
		img.setAnimation(AnimationUtils.loadAnimation(context,Anim_type));
		setContentView(view);
	}
}
