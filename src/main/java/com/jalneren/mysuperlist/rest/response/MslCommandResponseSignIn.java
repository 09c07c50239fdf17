/*
 * Jackson-bound reply to the sign-in command. It holds the user's name and id, a new-user flag and
 * the active list id, with unknown keys ignored. As in the register reply, setting the id also
 * passes it to the global user profile.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

/**
 * Handles response of command SignIn.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SignIn")
public class MslCommandResponseSignIn extends MslCommandResponseForm {

    private static final String RESPONSE_PROPERTY_NAME_USER_NAME = "UserName";
    private static final String RESPONSE_PROPERTY_NAME_IS_NEW_USER = "IsNewUser";
    private static final String RESPONSE_PROPERTY_NAME_USER_ID = "UserID";
    /**
     * "ActiveListID" is kept as a string, while "UserID" is a long.
     */
    private static final String RESPONSE_PROPERTY_NAME_ACTIVE_LIST_ID = "ActiveListID";

    // =========================== Members =======================

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    private long mUserID;

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    private String mUserName;

    @JsonProperty(RESPONSE_PROPERTY_NAME_IS_NEW_USER)
    private boolean mNewUser;

    @JsonProperty(RESPONSE_PROPERTY_NAME_ACTIVE_LIST_ID)
    private String mActiveListID;

    // ======================== Methods ==========================

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    public String getUserName() {
        return mUserName;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    public void setUserName(String userName) {
        mUserName = userName;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_IS_NEW_USER)
    public boolean isNewUser() {
        // False when "IsNewUser" is missing, since the field is primitive.
        return mNewUser;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_IS_NEW_USER)
    public void setNewUser(boolean newUser) {
        mNewUser = newUser;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    public long getUserID() {
        return mUserID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    public void setUserID(long userID) {
        mUserID = userID;
        // Same rule as the register reply: the profile gets the id's decimal text, so 1234 gives
        // "1234", and 0 gives null. The field is assigned first, so getUserID returns the same
        // value that was passed on.
        MslGlobals.UserProfile.setUserDetails(userID != 0 ? String.valueOf(userID) : null);
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ACTIVE_LIST_ID)
    public String getActiveListID() {
        // Null when the reply has no "ActiveListID"; the string is not parsed or checked here.
        return mActiveListID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ACTIVE_LIST_ID)
    public void setActiveListID(String activeListID) {
        mActiveListID = activeListID;
    }
}
