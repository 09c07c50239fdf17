/*
 * Holds a shopping-environment record read from JSON under the keys Token, IsEnabled and
 * ShoppingSessionID. Unlike the Dart classes it does not implement Parcelable, so it moves only as
 * JSON.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties (ignoreUnknown = true)
public class CoolaDataShoppingEnvItem
{
	// Each key constant is shared by a field and both of its accessors, so renaming a JSON key
	// means changing only one string here.
	private static final String PROPERTY_NAME_TOKEN = "Token";
	private static final String PROPERTY_NAME_IS_ENABLED = "IsEnabled";
	private static final String PROPERTY_SHOPPING_SESSION_ID = "ShoppingSessionID";

	@JsonProperty (PROPERTY_NAME_TOKEN)
	private String mToken;
	@JsonProperty (PROPERTY_NAME_IS_ENABLED)
	private boolean mEnabled;
	@JsonProperty(PROPERTY_SHOPPING_SESSION_ID)
	private long mShoppingSessionID;

	@JsonProperty (PROPERTY_NAME_TOKEN)
	public String getToken()
	{
		return mToken;
	}

	@JsonProperty  (PROPERTY_NAME_TOKEN)
	public void setToken(String token)
	{
		this.mToken = token;
	}

	@JsonProperty (PROPERTY_NAME_IS_ENABLED)
	public boolean isEnabled()
	{
		return mEnabled;
	}

	@JsonProperty (PROPERTY_NAME_IS_ENABLED)
	public void setEnabled(boolean enabled)
	{
		this.mEnabled = enabled;
	}

	@JsonProperty(PROPERTY_SHOPPING_SESSION_ID)
	public long getShoppingSessionID()
	{
		return mShoppingSessionID;
	}

	@JsonProperty(PROPERTY_SHOPPING_SESSION_ID)
	public void setShoppingSessionID(final long pShoppingSessionID)
	{
		mShoppingSessionID = pShoppingSessionID;
	}

}
