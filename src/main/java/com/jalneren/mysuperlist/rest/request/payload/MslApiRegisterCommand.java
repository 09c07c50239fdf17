/*
 * Builds the request body for the "Register" command: the public constructor packs postcode, name,
 * email and password into MslRegisterParams and hands that, with the command name, to
 * MslApiV1BaseCommand. The params object also records a device block at construction time, so the
 * block describes the device that created the command. Each params field is read and written by
 * Jackson under the key held in its PARAM_NAME_ constant. isValid checks only the four
 * user-entered strings.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2GetShoppingEnvironmentCommand;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiRegisterCommand extends MslApiV1BaseCommand {

    /**
     * Jackson needs a no-arg constructor to create instances when reading JSON; this one passes no
     * command name or params to the base class, unlike the four-argument constructor.
     */
    public MslApiRegisterCommand() {
        super();
    }

    public MslApiRegisterCommand(final String postcode, final String name, final String email, final String password) {

        super(
                "Register",
                new MslRegisterParams(postcode, name, email, password)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslRegisterParams extends MslBaseParams {

        /**
         * JSON keys. Each constant is used on the field, its getter and its setter, so all three
         * map to one key, and renaming a constant changes the name sent over the wire.
         */
        private static final String PARAM_NAME_POSTCODE = "Postcode";
        private static final String PARAM_NAME_NAME = "Name";
        private static final String PARAM_NAME_EMAIL = "Email";
        private static final String PARAM_NAME_PASSWORD = "Password";
        private static final String PARAM_NAME_DEVICE = "Device";

        @JsonProperty(PARAM_NAME_POSTCODE)
        private String mPostcode;
        @JsonProperty(PARAM_NAME_NAME)
        private String mName;
        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;
        @JsonProperty(PARAM_NAME_PASSWORD)
        private String mPassword;
        @JsonProperty(PARAM_NAME_DEVICE)
        private MslApiV2GetShoppingEnvironmentCommand.Device mDevice;


        /**
         * Used by Jackson when reading JSON; mDevice stays null here unless the JSON carries a
         * Device object or setDevice is called.
         */
        protected MslRegisterParams() {
            super();
        }

        protected MslRegisterParams(final String postcode, final String name, final String email, final String password) {

            super();

            this.mPostcode = postcode;
            this.mName = name;
            this.mEmail = email;
            this.mPassword = password;

            // Filled from the id returned by AndroidUtils.generateUniqueDeviceId(), the fixed
            // platform string "android", the model and OS release from Build, and the density name
            // from AndroidUtils.
            this.mDevice = new MslApiV2GetShoppingEnvironmentCommand.Device(
                    AndroidUtils.generateUniqueDeviceId(),
                    "android",
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    AndroidUtils.getDeviceDensityName()
            );
        }

        @JsonProperty(PARAM_NAME_POSTCODE)
        public String getPostcode() {
            return mPostcode;
        }

        @JsonProperty(PARAM_NAME_POSTCODE)
        public void setPostcode(String postcode) {
            this.mPostcode = postcode;
        }

        @JsonProperty(PARAM_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(PARAM_NAME_NAME)
        public void setName(String name) {
            this.mName = name;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return mEmail;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(String email) {
            this.mEmail = email;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public String getPassword() {
            return mPassword;
        }

        @JsonProperty(PARAM_NAME_PASSWORD)
        public void setPassword(String password) {
            this.mPassword = password;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public MslApiV2GetShoppingEnvironmentCommand.Device getDevice() {
            return mDevice;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public void setDevice(MslApiV2GetShoppingEnvironmentCommand.Device device) {
            this.mDevice = device;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {

            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPostcode)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mName)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPassword);
        }
    }

}
