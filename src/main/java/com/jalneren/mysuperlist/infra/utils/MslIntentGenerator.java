/*
 * Builds an Intent that opens the given class from the given activity and carries over the data
 * URI of the intent that started that activity.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * <h1>MslIntentGenerator</h1>
 * 
 */
public class MslIntentGenerator {
	// ///////////////////////////
	// Static Functions //
	// ///////////////////////
	public static Intent Generate(Activity activity, Class<?> goToClass) {
		Intent intent = new Intent(activity, goToClass);
		Uri uri = activity.getIntent().getData();
		intent.setData(uri);
		return intent;
	}
}
