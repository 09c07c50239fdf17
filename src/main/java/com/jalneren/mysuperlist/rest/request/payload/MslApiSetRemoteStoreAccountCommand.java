/*
 * Builds the SetRemoteStoreAccount request, whose Params object carries a store id, a login email,
 * a password and a boolean save flag under the JSON keys StoreID, Email, PasswordLogin and
 * ShouldSaveRemoteCredentials. The public constructor fixes the command name and wraps the four
 * values in the nested params class. The no-arg constructors and the setters let Jackson rebuild
 * the object from JSON. Whether the command is valid is decided only by these params, through the
 * base command's isValid.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

/**
 * Unknown JSON keys are skipped during deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSetRemoteStoreAccountCommand extends MslApiV1BaseCommand {
    public MslApiSetRemoteStoreAccountCommand() {
        // Required empty public constructor
    }

    public MslApiSetRemoteStoreAccountCommand(final int storeId, final String email, final String passwordLogin, final boolean shouldSaveRemoteCredentials) {
        super("SetRemoteStoreAccount", new MslSetRemoteStoreAccountParams(storeId, email, passwordLogin, shouldSaveRemoteCredentials));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSetRemoteStoreAccountParams extends MslBaseParams {
        /**
         * These constants are the wire key names. The field, its getter and its setter share one
         * constant, so Jackson sees a single property per key. The store key here is spelled
         * StoreID, while SwitchListStore uses StoreId.
         */
        private static final String PARAM_NAME_STORE_ID = "StoreID";
        private static final String PARAM_NAME_EMAIL = "Email";
        private static final String PARAM_NAME_PASSWORD_LOGIN = "PasswordLogin";
        private static final String PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS = "ShouldSaveRemoteCredentials";

        @JsonProperty(PARAM_NAME_STORE_ID)
        private int mStoreId;

        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;

        @JsonProperty(PARAM_NAME_PASSWORD_LOGIN)
        private String mPasswordLogin;

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        private boolean mShouldSaveRemoteCredentials;

        protected MslSetRemoteStoreAccountParams() {
            // Required empty constructor
        }

        protected MslSetRemoteStoreAccountParams(final int storeId, final String email, final String passwordLogin, final boolean shouldSaveRemoteCredentials) {
            mStoreId = storeId;
            mEmail = email;
            mPasswordLogin = passwordLogin;
            mShouldSaveRemoteCredentials = shouldSaveRemoteCredentials;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public int getStoreId() {
            return mStoreId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public void setStoreId(final int storeId) {
            mStoreId = storeId;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return mEmail;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(final String email) {
            mEmail = email;
        }

        @JsonProperty(PARAM_NAME_PASSWORD_LOGIN)
        public String getPasswordLogin() {
            return mPasswordLogin;
        }

        @JsonProperty(PARAM_NAME_PASSWORD_LOGIN)
        public void setPasswordLogin(final String passwordLogin) {
            mPasswordLogin = passwordLogin;
        }

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        public boolean isShouldSaveRemoteCredentials() {
            return mShouldSaveRemoteCredentials;
        }

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        public void setShouldSaveRemoteCredentials(final boolean shouldSaveRemoteCredentials) {
            mShouldSaveRemoteCredentials = shouldSaveRemoteCredentials;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {
            // The store id must be positive, and both email and password must pass
            // JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly. The save flag never affects the
            // result. Example: storeId 0 with a filled email and password gives false.
            return (mStoreId > 0)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPasswordLogin);
        }
    }
}
