package com.jalneren.mysuperlist.rest.misc;

import android.text.format.DateUtils;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

public class MslRetryPolicy extends DefaultRetryPolicy
{
	/**
	 * Number of retries - will be executed once again on failure
	 */
	public final static int RETRY_COUNT = 1;

	public MslRetryPolicy() 
	{
		// One retry after 2500 ms (2.5 × 1000). A backoff multiplier of 1 keeps the delay the
		// same.
		super(RETRY_COUNT, (long)(2.5*DateUtils.SECOND_IN_MILLIS), 1f);
	}
}
