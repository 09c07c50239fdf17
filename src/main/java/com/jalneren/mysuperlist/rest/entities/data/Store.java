/*
 * Maps one store record from JSON: a numeric ID, two names, three URL strings and two capability
 * flags. Unknown JSON keys are skipped, and missing ones leave the ID at 0, the strings null and
 * the flags false. Key strings are written inline on each field and again on its getter and
 * setter, so renaming a key means changing all three places.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Store {
    /**
     * A missing StoreID gives 0, which cannot be told apart from a store whose ID really is 0.
     */
    @JsonProperty("StoreID") private int id;
    @JsonProperty("Name") private String name;
    @JsonProperty("FriendlyName") private String friendlyName;
    @JsonProperty("SendTrolleyUrl") private String sendTrolleyUrl;
    @JsonProperty("ForgotPasswordUrl") private String forgotPasswordUrl;
    /**
     * Bound to the LogoUrl key, though the field and its accessors are named logo.
     */
    @JsonProperty("LogoUrl") private String logo;
    @JsonProperty("IsPayStore") private boolean isPayStore;
    @JsonProperty("HasDeliveryFromStore") private boolean mHasDeliveryFromStore;

    @JsonProperty("StoreID")
    public int getId() {
        return id;
    }

    @JsonProperty("StoreID")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    @JsonProperty("Name")
    public void setName(String pName) {
        this.name = pName;
    }

    @JsonProperty("FriendlyName")
    public String getFriendlyName() {
        return friendlyName;
    }

    @JsonProperty("FriendlyName")
    public void setFriendlyName(String pFriendlyName) {
        this.friendlyName = pFriendlyName;
    }

    @JsonProperty("SendTrolleyUrl")
    public String getSendTrolleyUrl() {
        return sendTrolleyUrl;
    }

    @JsonProperty("SendTrolleyUrl")
    public void setSendTrolleyUrl(String pSendTrolleyUrl) {
        this.sendTrolleyUrl = pSendTrolleyUrl;
    }

    @JsonProperty("ForgotPasswordUrl")
    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    @JsonProperty("ForgotPasswordUrl")
    public void setForgotPasswordUrl(String pForgotPasswordUrl) {
        this.forgotPasswordUrl = pForgotPasswordUrl;
    }

    @JsonProperty("LogoUrl")
    public String getLogo() {
        return logo;
    }

    @JsonProperty("LogoUrl")
    public void setLogo(String pLogo) {
        this.logo = pLogo;
    }

    @JsonProperty("IsPayStore")
    public boolean isPayStore() {
        return isPayStore;
    }

    /**
     * The setter drops the is prefix, so setPayStore writes the isPayStore flag. The explicit
     * annotation keeps JSON binding on IsPayStore whatever the accessor names are.
     */
    @JsonProperty("IsPayStore")
    public void setPayStore(boolean pPayStore) {
        this.isPayStore = pPayStore;
    }

    @JsonProperty("HasDeliveryFromStore")
    public boolean isHasDeliveryFromStore() {
        return mHasDeliveryFromStore;
    }

    @JsonProperty("HasDeliveryFromStore")
    public void setHasDeliveryFromStore(boolean pHasDeliveryFromStore) {
        this.mHasDeliveryFromStore = pHasDeliveryFromStore;
    }
}
