/*
 * Loads each bundled typeface once, when the class is first used, from the app's assets through
 * the application context in MslGlobals.GeneralAppInfo. Static accessors hand out those same
 * shared Typeface instances. The context must already be set before anything touches Font, because
 * every field is initialised together at class load. A failure there makes the whole class
 * unusable. getFontRatio separately reads a float dimension resource.
 */
package com.jalneren.mysuperlist.utils.activity;

import android.graphics.Typeface;
import android.util.TypedValue;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public final class Font {

	private Font(){}
	
	/**
	 * Asset paths are case-sensitive, so the mixed .OTF, .TTF and .ttf extensions must match the
	 * file names exactly.
	 */
	private static Typeface sMuseoMedium = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/museo_m.OTF");
	private static Typeface sMuseoSmall = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/museo_s.OTF");
	private static Typeface sMuseoLarge = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/museo_l.OTF");
	
	private static Typeface sRobotoRegular = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/roboto_regular.ttf");
	private static Typeface sRobotoBlack = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/roboto-black.ttf");
	private static Typeface sRobotoLight = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/roboto-light.ttf");
	private static Typeface sRobotoMedium = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/roboto-medium.ttf");
	private static Typeface sRobotoBold = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/roboto_bold.ttf");
	
	private static Typeface sJennasue = Typeface.createFromAsset(MslGlobals.GeneralAppInfo.getAppContext().getAssets(), "fonts/jennasue.TTF");
	
	

	public static Typeface museo_500() {
		return sMuseoMedium;
	}
	public static Typeface museo_300() {
		return sMuseoSmall;
	}
	public static Typeface museo_700() {
		return sMuseoLarge;
	}
	
	public static Typeface roboto_regular() {
		return sRobotoRegular;
	}
	public static Typeface roboto_black() {
		return sRobotoBlack;
	}
	public static Typeface roboto_light() {
		return sRobotoLight;
	}
	public static Typeface roboto_medium() {
		return sRobotoMedium;
	}
	public static Typeface roboto_bold() {
		return sRobotoBold;
	}
	
	public static Typeface jennasue() {
		return sJennasue;
	}
	

	
	/** ------ FONT RATIO FROM RESOURCES ------ */
	public static float getFontRatio(){
		
		TypedValue outValue = new TypedValue();
		// With resolveRefs set to true, a reference to another resource is followed to its final
		// value. getFloat then assumes the value is stored as a float.
		AndroidUtils.getResources().getValue(R.dimen.msm_font_ratio, outValue, true);
		return outValue.getFloat();
	}
}
