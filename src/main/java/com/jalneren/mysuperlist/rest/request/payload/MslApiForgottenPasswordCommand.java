/*
 * Builds the "ForgottenPassword" request, which carries a single email under the JSON key "Email".
 * Its validity is decided by JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiForgottenPasswordCommand  extends MslApiV1BaseCommand {

    public MslApiForgottenPasswordCommand() { super(); }

    public MslApiForgottenPasswordCommand(String email) {
        super("ForgottenPassword", new MslForgottenPasswordParams(email));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslForgottenPasswordParams extends MslBaseParams {

        private static final String PARAM_NAME_EMAIL = "Email";


        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;

        /**
         * Property Getters and Setters
         */

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return mEmail;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(String mEmail) {
            this.mEmail = mEmail;
        }

        protected MslForgottenPasswordParams() {
            super();
        }

        protected MslForgottenPasswordParams(String email) {
            mEmail = email;
        }

        @JsonIgnore
        @Override
        public boolean isValid() {
            // Unlike the null checks in the other params classes, this delegates the whole
            // decision to the JavaUtils helper.
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail);
        }
    }
}
