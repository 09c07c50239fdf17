/*
 * Holds a user record from JSON: an ID, first and last names, an email, a registration flag and
 * the active list ID, with unknown keys skipped. Both name getters return an empty string instead
 * of the stored value when JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly rejects it. A rejected
 * name therefore reads as "", while the field itself still holds whatever was set.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    private static final String PROPERTY_NAME_USER_ID = "UserID";
    private static final String PROPERTY_NAME_FIRST_NAME = "FirstName";
    private static final String PROPERTY_NAME_LAST_NAME = "LastName";
    /**
     * The email field binds to the JSON key Email, not EmailAddress.
     */
    private static final String PROPERTY_NAME_EMAIL_ADDRESS = "Email";
    private static final String PROPERTY_NAME_IS_REGISTERED = "IsRegistered";
    private static final String PROPERTY_NAME_ACTIVE_LIST_ID = "ActiveListID";

    @JsonProperty(PROPERTY_NAME_USER_ID) private String mUserID;
    @JsonProperty(PROPERTY_NAME_FIRST_NAME) private String mFirstName;
    @JsonProperty(PROPERTY_NAME_LAST_NAME) private String mLastName;
    @JsonProperty(PROPERTY_NAME_EMAIL_ADDRESS) private String mEmailAddress;
    /**
     * A Boolean wrapper, so a missing or null IsRegistered stays null rather than becoming false.
     */
    @JsonProperty(PROPERTY_NAME_IS_REGISTERED) private Boolean mIsRegistered;
    @JsonProperty(PROPERTY_NAME_ACTIVE_LIST_ID) private String mActiveListID;

    @JsonProperty(PROPERTY_NAME_ACTIVE_LIST_ID)
    public String getActiveListID() {
        return mActiveListID;
    }

    @JsonProperty(PROPERTY_NAME_ACTIVE_LIST_ID)
    public void setActiveListID(String pActiveListID) {
        mActiveListID = pActiveListID;
    }

    @JsonProperty(PROPERTY_NAME_EMAIL_ADDRESS)
    public String getEmailAddress() {
        return mEmailAddress;
    }

    @JsonProperty(PROPERTY_NAME_EMAIL_ADDRESS)
    public void setEmailAddress(String pEmailAddress) {
        mEmailAddress = pEmailAddress;
    }

    @JsonProperty(PROPERTY_NAME_USER_ID)
    public String getUserID() {
        return mUserID;
    }

    @JsonProperty(PROPERTY_NAME_USER_ID)
    public void setUserID(String pUserID) {
        mUserID = pUserID;
    }

    @JsonProperty(PROPERTY_NAME_FIRST_NAME)
    public String getFirstName() {
        // The check runs on every call and never rewrites mFirstName, so a later setFirstName
        // changes what this returns.
        return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFirstName) ? mFirstName : "";
    }

    @JsonProperty(PROPERTY_NAME_FIRST_NAME)
    public void setFirstName(String pFirstName) {
        mFirstName = pFirstName;
    }

    @JsonProperty(PROPERTY_NAME_LAST_NAME)
    public String getLastName() {
        return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mLastName) ? mLastName : "";
    }

    @JsonProperty(PROPERTY_NAME_LAST_NAME)
    public void setLastName(String pLastName) {
        mLastName = pLastName;
    }

    /**
     * May return null. Unboxing it straight into a boolean would throw NullPointerException, so
     * callers have to allow for null, for example by comparing with Boolean.TRUE.
     */
    @JsonProperty(PROPERTY_NAME_IS_REGISTERED)
    public Boolean isRegistered() {
        return mIsRegistered;
    }

    @JsonProperty(PROPERTY_NAME_IS_REGISTERED)
    public void setRegistered(Boolean pIsRegistered) {
        mIsRegistered = pIsRegistered;
    }
}
