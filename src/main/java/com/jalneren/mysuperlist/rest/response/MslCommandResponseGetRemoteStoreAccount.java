/*
 * Jackson-bound reply to the remote store account query. It carries whether an account exists, its
 * login and a forgotten-password link, each mapped by key on both the field and the accessors,
 * with unknown keys ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command GetRemoteStoreAccount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetRemoteStoreAccount")
public class MslCommandResponseGetRemoteStoreAccount extends MslCommandResponseV1 {

    /**
     * Key strings must match the reply's JSON names exactly, including case.
     */
    private static final String RESPONSE_PROPERTY_NAME_HAS_ACCOUNT = "HasAccount";
    private static final String RESPONSE_PROPERTY_NAME_ACCOUNT_LOGIN = "AccountLogin";
    private static final String RESPONSE_PROPERTY_NAME_FORGOT_PASSWORD_URL = "ForgotPasswordUrl";

    // ====================== Members ========================

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_ACCOUNT)
    private boolean mHasAccount;

    @JsonProperty(RESPONSE_PROPERTY_NAME_ACCOUNT_LOGIN)
    private String mAccountLogin;

    @JsonProperty(RESPONSE_PROPERTY_NAME_FORGOT_PASSWORD_URL)
    private String mForgotPasswordUrl;


    // ====================== Public methods ========================

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_ACCOUNT)
    public boolean isHasAccount() {
        // A primitive flag, so a reply that omits "HasAccount" yields false rather than null.
        return mHasAccount;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_ACCOUNT)
    public void setHasAccount(boolean hasAccount) {
        mHasAccount = hasAccount;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_ACCOUNT_LOGIN)
    public String getAccountLogin() {
        // Null when the reply omits "AccountLogin"; nothing here ties its presence to
        // isHasAccount.
        return mAccountLogin;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ACCOUNT_LOGIN)
    public void setAccountLogin(String accountLogin) {
        mAccountLogin = accountLogin;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_FORGOT_PASSWORD_URL)
    public String getForgotPasswordUrl() {
        // Returned as the raw string from the reply; it is not parsed or checked as a URL here.
        return mForgotPasswordUrl;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_FORGOT_PASSWORD_URL)
    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        mForgotPasswordUrl = forgotPasswordUrl;
    }
}
