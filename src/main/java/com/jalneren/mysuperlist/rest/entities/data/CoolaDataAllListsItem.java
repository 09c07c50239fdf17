/*
 * Adds one integer value, shopping_session, to the CoolaDataItem base, mapped by Jackson.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoolaDataAllListsItem extends CoolaDataItem {

    private static final String PROPERTY_NAME_SHOPPING_SESSION = "shopping_session";

    /**
     * The field is a primitive int, so it stays 0 when the JSON has no shopping_session key.
     */
    @JsonProperty(PROPERTY_NAME_SHOPPING_SESSION)
    private int mShoppingSession;

    @JsonProperty(PROPERTY_NAME_SHOPPING_SESSION)
    public int getShoppingSession() {
        return mShoppingSession;
    }

    @JsonProperty(PROPERTY_NAME_SHOPPING_SESSION)
    public void setShoppingSession(int shoppingSession) {
        this.mShoppingSession = shoppingSession;
    }
}
