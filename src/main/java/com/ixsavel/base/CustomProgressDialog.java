/*
 * Shows a modal loading dialog built in code: an animated image centred on a full-size background
 * layout, with cancel turned off. close dismisses it and clears the reference, so a second close
 * does nothing.
 */
package com.ixsavel.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsavel.mobilegps.R;

public class CustomProgressDialog {
	private Dialog dialog = null;
	
	public void show(Context ctx)
	
	{
		
		LinearLayout ll_main = new LinearLayout(ctx);
		
		ll_main.setBackgroundResource(R.drawable.loading_bg);
		ll_main.setGravity(Gravity.CENTER);
      
		ImageView  img = new ImageView(ctx);
		
		img.setBackgroundResource(R.drawable.loading_d);
		
		  Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ctx, R.anim.loading_animation);
		    
		  img.startAnimation(hyperspaceJumpAnimation); 
		      
		  ll_main.addView(img);
		
         // Each show replaces this field, so close dismisses only the dialog from the latest show.
         // Pair each show with one close.
         dialog = new Dialog(ctx, R.style.loading_dialog);
		
		dialog.setCancelable(false);
		
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		
		dialog.setContentView(ll_main, lp);
		
		dialog.show();
		
	}
	public void close()
	{
		if (dialog!=null)
		{
			dialog.dismiss();
			dialog.cancel();
			dialog=null;
		}
	}
}
