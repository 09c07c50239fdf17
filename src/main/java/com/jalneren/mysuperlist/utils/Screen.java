/*
 * Lazily created singleton that measures the width of the default display through an activity's
 * window manager. The width is also stored in MslGlobals.PopUp.sWidth, so other code can read the
 * last measured value without calling again.
 */
package com.jalneren.mysuperlist.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;

public class Screen {

	private static Screen sInstance = null;
	
	public static Screen instance(){
		
		if (sInstance == null) {
			
			sInstance = new Screen();
		}
		
		return (sInstance);
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getWidth(Context context){
		
		Point size = new Point();
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		WindowManager w = ((Activity)context).getWindowManager();
		// getSize exists from API 13, so older devices fall back to the deprecated
		// Display.getWidth.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);	
			MslGlobals.PopUp.sWidth = size.x;
			
		}else {
			Display d = w.getDefaultDisplay();
			MslGlobals.PopUp.sWidth = d.getWidth();
		}
		
		return (MslGlobals.PopUp.sWidth);
	}
}
