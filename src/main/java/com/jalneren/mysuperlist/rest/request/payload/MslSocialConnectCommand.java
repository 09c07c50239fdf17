/*
 * Builds a version-1 command that carries an authorization token, the user's profile fields and a
 * description of the current Android device inside the base command's params. The full constructor
 * passes the command name and a new MslSocialConnectParams to the base class. The params
 * constructor then builds UserData from the profile strings and a Device from AndroidUtils and
 * android.os.Build. Device is the nested type of MslApiV2GetShoppingEnvironmentCommand, so both
 * requests send the same "Device" JSON shape. Validity depends on the token alone.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2GetShoppingEnvironmentCommand;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslSocialConnectCommand extends MslApiV1BaseCommand {
    public MslSocialConnectCommand() {
    }

    public MslSocialConnectCommand(String commandName, String authorizationToken, String firstName,
                                   String lastName, String gender, String birthday, String email) {
        // The six strings after the command name go positionally into MslSocialConnectParams.
        // Swapping two of them, such as gender and birthday, compiles but sends the wrong data.
        super(commandName, new MslSocialConnectParams(authorizationToken, firstName, lastName, gender, birthday, email));
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslSocialConnectParams extends MslApiV1BaseCommand.MslBaseParams {
        private static final String PARAM_NAME_DEVICE = "Device";

        @JsonProperty("AuthorizationToken")
        private String mAuthorizationToken;

        @JsonProperty("UserData")
        private UserData mUserData;

        @JsonProperty(PARAM_NAME_DEVICE)
        private MslApiV2GetShoppingEnvironmentCommand.Device mDevice;

        /**
         * No-arg constructor for Jackson. Every field stays null, so isValid fails until a token
         * is set.
         */
        protected MslSocialConnectParams() {

        }

        protected MslSocialConnectParams(String authorizationToken,
                                         String firstName, String lastName, String gender,
                                         String birthday, String email) {
            this.mAuthorizationToken = authorizationToken;
            this.mUserData = new UserData(firstName, lastName, gender, birthday, email);
            // Device values are a generated id from AndroidUtils, the fixed type "android",
            // Build.MODEL as the model, Build.VERSION.RELEASE as the OS and the density name as
            // the scale. They are read when the params object is constructed.
            this.mDevice = new MslApiV2GetShoppingEnvironmentCommand.Device(AndroidUtils.generateUniqueDeviceId(), "android",
                    Build.MODEL, Build.VERSION.RELEASE, AndroidUtils.getDeviceDensityName());
        }

        @JsonProperty("AuthorizationToken")
        public String getAuthorizationToken() {
            return mAuthorizationToken;
        }

        @JsonProperty("AuthorizationToken")
        public void setAuthorizationToken(String authorizationToken) {
            mAuthorizationToken = authorizationToken;
        }

        @JsonProperty("UserData")
        public UserData getUserData() {
            return mUserData;
        }

        @JsonProperty("UserData")
        public void setUserData(UserData userData) {
            mUserData = userData;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public MslApiV2GetShoppingEnvironmentCommand.Device getDevice() {
            return mDevice;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public void setDevice(MslApiV2GetShoppingEnvironmentCommand.Device device) {
            mDevice = device;
        }

        @Override
        @JsonIgnore
        protected boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mAuthorizationToken);
        }


        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class UserData {
            @JsonProperty("FirstName")
            private String mFirstName;

            @JsonProperty("LastName")
            private String mLastName;

            /**
             * Gender and Birthday are left out of the JSON when null, whereas FirstName, LastName
             * and Email are written as null.
             */
            @JsonProperty("Gender")
            @JsonInclude(JsonInclude.Include.NON_NULL)
            private String mGender;

            @JsonProperty("Birthday")
            @JsonInclude(JsonInclude.Include.NON_NULL)
            private String mBirthday;

            @JsonProperty("Email")
            private String mEmail;


            /**
             * No-arg constructor for Jackson deserialization; every field stays null.
             */
            protected UserData() {
            }

            protected UserData(String firstName, String lastName, String gender, String birthday,
                               String email) {
                mFirstName = firstName;
                mLastName = lastName;
                mGender = gender;
                mBirthday = birthday;
                mEmail = email;
            }


            @JsonProperty("FirstName")
            public String getFirstName() {
                return mFirstName;
            }

            @JsonProperty("FirstName")
            public void setFirstName(String firstName) {
                mFirstName = firstName;
            }

            @JsonProperty("LastName")
            public String getLastName() {
                return mLastName;
            }

            @JsonProperty("LastName")
            public void setLastName(String lastName) {
                mLastName = lastName;
            }

            @JsonProperty("Gender")
            public String getGender() {
                return mGender;
            }

            @JsonProperty("Gender")
            public void setGender(String gender) {
                mGender = gender;
            }

            @JsonProperty("Birthday")
            public String getBirthday() {
                return mBirthday;
            }

            @JsonProperty("Birthday")
            public void setBirthday(String birthday) {
                mBirthday = birthday;
            }

            @JsonProperty("Email")
            public String getEmail() {
                return mEmail;
            }

            @JsonProperty("Email")
            public void setEmail(String email) {
                mEmail = email;
            }
        }
    }
}
