/*
 * Builds the "ValidateRegisterDetails" request command, in which the four-argument constructor
 * wraps name, email, password and town in a nested params object. Jackson writes that object under
 * the keys Name, Email, Password and Town, and unknown keys are ignored on both classes. The
 * no-argument constructors leave every field null until the annotated setters fill them. The
 * params' isValid is true only when all four strings pass
 * JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiValidateRegisterDetailsCommand extends MslApiV1BaseCommand {

    public MslApiValidateRegisterDetailsCommand() {}

    public MslApiValidateRegisterDetailsCommand(String name, String email, String password, String town) {
        // The command name is a fixed literal passed with the params to MslApiV1BaseCommand, so
        // renaming this class does not change it.
        super("ValidateRegisterDetails", new MslValidateRegisterDetailsParams(name, email, password, town));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslValidateRegisterDetailsParams extends MslBaseParams {

        /**
         * Each key constant is shared by a field and its getter and setter annotations so all
         * three map to one JSON key; editing a string renames that key everywhere at once.
         */
        private static final String PARAM_NAME_NAME = "Name";
        private static final String PARAM_NAME_EMAIL = "Email";
        private static final String PARAM_NAME_PASSWORD = "Password";
        private static final String PARAM_NAME_TOWN = "Town";

        @JsonProperty(PARAM_NAME_NAME)
        private String mName;
        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;
        @JsonProperty(PARAM_NAME_PASSWORD)
        private String mPassword;
        @JsonProperty(PARAM_NAME_TOWN)
        private String mTown;

        protected MslValidateRegisterDetailsParams() {}

        protected MslValidateRegisterDetailsParams(String name, String email, String password, String town) {
            mName = name;
            mEmail = email;
            mPassword = password;
            mTown = town;
        }

        @JsonProperty(PARAM_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(PARAM_NAME_NAME)
        public void setName(String name) {
            mName = name;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return mEmail;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(String email) {
            mEmail = email;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public String getPassword() {
            return mPassword;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public void setPassword(String password) {
            mPassword = password;
        }

        @JsonProperty(PARAM_NAME_TOWN)
        public String getTown() {
            return mTown;
        }

        @JsonProperty(PARAM_NAME_TOWN)
        public void setTown(String town) {
            mTown = town;
        }

        @JsonIgnore
        @Override
        public boolean isValid() {
            // Checks short-circuit in field order: with name "x" and email "", the email check
            // fails and password and town are never examined; a town of "   " alone is enough to
            // return false.
            return (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mName)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPassword)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mTown));
        }
    }

}
