/*
 * Maintenance version of the unexpected error page: it reports the page view "System/Maintenance"
 * and supplies the maintenance text, which the base class formats with the contact email.
 */
package com.jalneren.mysuperlist.utils;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;

public class ServerIsDownActivity extends UnexpectedErrorActivity {

	// ** ------- OVERRIDE METHODS ------- **//
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("System/Maintenance");
	}

	@Override
	protected int getDescriptiveTextResId() {
		return R.string.maintenance_page_text;
	}
}
