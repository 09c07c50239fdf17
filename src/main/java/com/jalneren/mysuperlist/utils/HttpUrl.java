/*
 * Lazily created singleton that returns the API endpoint. The endpoint is read from storage, which
 * is seeded with the built-in remote URL when it holds none.
 */
package com.jalneren.mysuperlist.utils;

import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;

public class HttpUrl {
	private static HttpUrl sInstance = null;
	private String sHttpUrl = null;

	public static HttpUrl getInstance() {
		if (sInstance == null) {
			sInstance = new HttpUrl();
		}
		return sInstance;
	}

	public String getUrl(boolean useSSL) {		
		sHttpUrl = MslStorageManager.getInstance().getBackdoorUrl();
		
		if(sHttpUrl == null)
		{
			sHttpUrl = MslConstants.REST.URL.REMOTE_API_URL;
			MslStorageManager.getInstance().setBackdoorUrl(MslConstants.REST.URL.REMOTE_API_URL);
		}
		
		if(useSSL)
		{
			sHttpUrl = sHttpUrl.replaceFirst("http", "https");
		}
		
		return sHttpUrl; 		
	}
}
