/*
 * Jackson-bound reply to the register command, holding the new user's name and numeric id; setting
 * the id also passes it to the global user profile.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

/**
 * Handles response of command Register.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("Register")
public class MslCommandResponseRegister extends MslCommandResponseForm {

    private static final String RESPONSE_PROPERTY_NAME_USER_NAME = "UserName";
    private static final String RESPONSE_PROPERTY_NAME_USER_ID = "UserID";

    // =========================== Members =======================

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    private long mUserID;

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    private String mUserName;

    // ======================== Methods ==========================

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    public String getUserName() {
        return mUserName;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_NAME)
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    public long getUserID() {
        // A long, so an absent "UserID" reads as 0, and in that case Jackson does not call
        // setUserID.
        return mUserID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER_ID)
    public void setUserID(long userID) {
        mUserID = userID;
        // The id is passed on as its decimal text, so 1234 becomes "1234", while 0 is passed as
        // null rather than "0".
        MslGlobals.UserProfile.setUserDetails(userID != 0 ? String.valueOf(userID) : null);
    }


}
