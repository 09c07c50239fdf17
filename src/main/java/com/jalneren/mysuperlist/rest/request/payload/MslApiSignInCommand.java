/*
 * Builds the SignIn request, carrying email, password and a save-credentials value, all as
 * strings, under the keys Email, PasswordLogin and ShouldSaveRemoteCredentials. The public
 * constructor names the command and packs the three strings into the nested params, which alone
 * decide validity. Unlike in SetRemoteStoreAccount, the save flag here is text rather than a
 * boolean.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSignInCommand extends MslApiV1BaseCommand {
    public MslApiSignInCommand() {
        // Required empty public constructor
    }

    public MslApiSignInCommand(final String email, final String password, final String shouldSaveRemoteCredentials) {
        super("SignIn", new MslSignInParams(email, password, shouldSaveRemoteCredentials));
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSignInParams extends MslBaseParams {
        private static final String PARAM_NAME_EMAIL = "Email";
        /**
         * The password travels under the key PasswordLogin even though the field and accessors are
         * named Password. Renaming the accessors does not change the JSON, because the key comes
         * from this constant.
         */
        private static final String PARAM_NAME_PASSWORD = "PasswordLogin";
        private static final String PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS = "ShouldSaveRemoteCredentials";
        /**
         * A public text value for a ticked save-credentials option, usable as the third
         * constructor argument.
         */
        public static final String PARAM_VALUE_SHOULD_SAVE_REMOTE_CREDENTIALS_CHECKED = "checked";

        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;

        @JsonProperty(PARAM_NAME_PASSWORD)
        private String mPassword;

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        private String mShouldSaveRemoteCredentials;

        protected MslSignInParams() {
            // Required empty constructor
        }

        protected MslSignInParams(final String email, final String password, final String shouldSaveRemoteCredentials) {
            mEmail = email;
            mPassword = password;
            mShouldSaveRemoteCredentials = shouldSaveRemoteCredentials;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return mEmail;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(final String email) {
            mEmail = email;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public String getPassword() {
            return mPassword;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public void setPassword(final String password) {
            mPassword = password;
        }

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        public String isShouldSaveRemoteCredentials() {
            return mShouldSaveRemoteCredentials;
        }

        @JsonProperty(PARAM_NAME_SHOULD_SAVE_REMOTE_CREDENTIALS)
        public void setShouldSaveRemoteCredentials(final String shouldSaveRemoteCredentials) {
            mShouldSaveRemoteCredentials = shouldSaveRemoteCredentials;
        }

        /**
         * All three strings must pass JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly. So, unlike the
         * boolean in SetRemoteStoreAccount, the save value is mandatory: a null third constructor
         * argument makes the command invalid.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPassword)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mShouldSaveRemoteCredentials);
        }
    }
}
