/*
 * Builds a "Register" request that, unlike MslApiRegisterCommand, carries no postcode. Instead it
 * sends name, email and password together with a town, a street and house number, a full address
 * string, latitude and longitude, and an IsChangePassword flag. The public constructor forwards
 * its ten arguments, unchanged and in the same order, to MslRegisterILParams, which also adds a
 * device block built from AndroidUtils and android.os.Build when it is created. Jackson maps every
 * params field to the key in its PARAM_NAME_ constant, and isValid decides whether the collected
 * values are complete enough.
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
public class MslApiRegisterILCommand extends MslApiV1BaseCommand {

    /**
     * No-arg constructor for Jackson; it gives the base class no command name or params.
     */
    public MslApiRegisterILCommand(){
        super();
    }

    /**
     * Arguments are passed on by position, so their order must match MslRegisterILParams. Latitude
     * and longitude are adjacent doubles, and swapping them would still compile.
     */
    public MslApiRegisterILCommand(
            final String name, 
            final String email, 
            final String password,
            final String town, 
            final String addressStreet,
            final String addressHouseNumber,
            final String fullAddress,
            final double latitude,
            final double longitude,
            final boolean isChangePassword
    ){

        super(
                "Register",
                new MslRegisterILParams(
                        name, 
                        email, 
                        password,
                        town,
                        addressStreet, 
                        addressHouseNumber, 
                        fullAddress, 
                        latitude,
                        longitude, 
                        isChangePassword
                )
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslRegisterILParams extends MslBaseParams {

        /**
         * JSON keys for the params object. Street and house number go out under the
         * CustomAddress-prefixed keys rather than under names matching their fields.
         */
        private static final String PARAM_NAME_NAME = "Name";
        private static final String PARAM_NAME_EMAIL = "Email";
        private static final String PARAM_NAME_PASSWORD = "Password";
        private static final String PARAM_NAME_DEVICE = "Device";
        private static final String PARAM_NAME_TOWN = "Town";
        private static final String PARAM_NAME_ADDRESS_STREET = "CustomAddressStreet";
        private static final String PARAM_NAME_ADDRESS_HOUSE_NUMBER = "CustomAddressHouseNumber";
        private static final String PARAM_NAME_FULL_ADDRESS = "FullAddress";
        private static final String PARAM_NAME_LATITUDE = "Latitude";
        private static final String PARAM_NAME_LONGITUDE = "Longitude";
        private static final String PARAM_NAME_IS_CHANGE_PASSWORD = "IsChangePassword";

        @JsonProperty(PARAM_NAME_NAME)
        private String mName;
        @JsonProperty(PARAM_NAME_EMAIL)
        private String mEmail;
        @JsonProperty(PARAM_NAME_PASSWORD)
        private String mPassword;
        @JsonProperty(PARAM_NAME_DEVICE)
        private MslApiV2GetShoppingEnvironmentCommand.Device mDevice;
        @JsonProperty(PARAM_NAME_TOWN)
        private String mTown;
        @JsonProperty(PARAM_NAME_ADDRESS_STREET)
        private String mAddressStreet;
        @JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
        private String mAddressHouseNumber;
        @JsonProperty(PARAM_NAME_FULL_ADDRESS)
        private String mFullAddress;
        /**
         * Primitive doubles are 0.0 when absent from the JSON or when the no-arg constructor is
         * used, and isValid rejects that value.
         */
        @JsonProperty(PARAM_NAME_LATITUDE)
        private double mLatitude;
        @JsonProperty(PARAM_NAME_LONGITUDE)
        private double mLongitude;
        /**
         * Primitive boolean, so it is false unless set.
         */
        @JsonProperty(PARAM_NAME_IS_CHANGE_PASSWORD)
        private boolean mIsChangePassword;

        /**
         * Used by Jackson when reading JSON; every field starts at null, 0.0 or false until JSON
         * values or setters fill it.
         */
        protected MslRegisterILParams() {
            super();
        }

        protected MslRegisterILParams(
                final String name, 
                final String email, 
                final String password, 
                final String town, 
                final String addressStreet,
                final String addressHouseNumber,
                final String fullAddress,
                final double latitude, 
                final double longitude,
                final boolean isChangePassword
        ) {

            super();
            this.mName = name;
            this.mEmail = email;
            this.mPassword = password;

            // Recorded when the params are created, from the generated device id, the literal
            // "android", Build.MODEL, Build.VERSION.RELEASE and the density name, so it describes
            // the device that built the command.
            this.mDevice = new MslApiV2GetShoppingEnvironmentCommand.Device(
                    AndroidUtils.generateUniqueDeviceId(),
                    "android",
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    AndroidUtils.getDeviceDensityName()
            );

            this.mTown = town;
            this.mAddressStreet = addressStreet;
            this.mAddressHouseNumber = addressHouseNumber;
            this.mFullAddress = fullAddress;
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            this.mIsChangePassword = isChangePassword;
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

        @JsonProperty(PARAM_NAME_TOWN)
        public String getTown() {
            return mTown;
        }

        @JsonProperty(PARAM_NAME_TOWN)
        public void setTown(final String Town) {
            this.mTown = Town;
        }

        @JsonProperty(PARAM_NAME_ADDRESS_STREET)
        public String getAddressStreet() {
            return mAddressStreet;
        }

        @JsonProperty(PARAM_NAME_ADDRESS_STREET)
        public void setAddressStreet(final String AddressStreet) {
            this.mAddressStreet = AddressStreet;
        }

        @JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
        public String getAddressHouseNumber() {
            return mAddressHouseNumber;
        }

        @JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
        public void setAddressHouseNumber(final String AddressHouseNumber) {
            this.mAddressHouseNumber = AddressHouseNumber;
        }

        @JsonProperty(PARAM_NAME_FULL_ADDRESS)
        public String getFullAddress() {
            return mFullAddress;
        }

        @JsonProperty(PARAM_NAME_FULL_ADDRESS)
        public void setFullAddress(final String FullAddress) {
            this.mFullAddress = FullAddress;
        }

        @JsonProperty(PARAM_NAME_LATITUDE)
        public double getLatitude() {
            return mLatitude;
        }

        @JsonProperty(PARAM_NAME_LATITUDE)
        public void setLatitude(final double Latitude) {
            this.mLatitude = Latitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public double getLongitude() {
            return mLongitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public void setLongitude(final double Longitude) {
            this.mLongitude = Longitude;
        }

        /**
         * Jackson's default naming would read this getter as a property called "isChangePassword";
         * the annotation replaces that with the IsChangePassword key.
         */
        @JsonProperty(PARAM_NAME_IS_CHANGE_PASSWORD)
        public boolean isIsChangePassword() {
            return mIsChangePassword;
        }

        @JsonProperty(PARAM_NAME_IS_CHANGE_PASSWORD)
        public void setIsChangePassword(final boolean IsChangePassword) {
            this.mIsChangePassword = IsChangePassword;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {

            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mName)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mEmail)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mPassword)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFullAddress)
                    && (mLatitude > 0)
                    && (mLongitude > 0);
        }
    }

}
