/*
 * Response for the "GetAccountDetails" command, mapping the account's name, email, address parts,
 * coordinates and email-opt-in flag from JSON. Each value has a private field and a getter/setter
 * pair. All three carry the same property constant, so Jackson treats them as one property. The
 * annotated names, not the Java member names, decide which JSON keys are read and written. The
 * class holds no logic beyond storing what Jackson sets.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetAccountDetails")
public class MslCommandResponseGetAccountDetails extends MslCommandResponseV1 {

    /**
     * JSON key names for the account properties. They are case-sensitive and must match the
     * server's capitalized keys exactly, or the matching field is silently left at its default.
     */
    private static final String RESPONSE_FIELD_NAME_POSTCODE = "Postcode";
    private static final String RESPONSE_FIELD_NAME_LATITUDE = "Latitude";
    private static final String RESPONSE_FIELD_NAME_LONGITUDE = "Longitude";
    private static final String RESPONSE_FIELD_NAME_HOUSE_NUMBER = "HouseNumber";
    private static final String RESPONSE_FIELD_NAME_STREET = "Street";
    private static final String RESPONSE_FIELD_NAME_TOWN = "Town";
    private static final String RESPONSE_FIELD_NAME_EMAIL = "Email";
    private static final String RESPONSE_FIELD_NAME_NAME = "Name";
    private static final String RESPONSE_FIELD_NAME_RECEIVE_EMAILS = "ReceiveEmails";

    /**
     * The text fields stay null when their key is missing from the JSON.
     */
    @JsonProperty(RESPONSE_FIELD_NAME_POSTCODE)
    private String mPostcode;

    @JsonProperty(RESPONSE_FIELD_NAME_EMAIL)
    private String mEmail;

    @JsonProperty(RESPONSE_FIELD_NAME_TOWN)
    private String mTown;

    @JsonProperty(RESPONSE_FIELD_NAME_NAME)
    private String mName;

    /**
     * As a primitive, this is false when "ReceiveEmails" is absent, so a missing flag cannot be
     * told apart from an explicit false.
     */
    @JsonProperty(RESPONSE_FIELD_NAME_RECEIVE_EMAILS)
    private boolean mReceiveEmails;

    /**
     * Longitude and latitude are primitives that stay 0.0 when their keys are absent. An account
     * without coordinates therefore reads as the point (0.0, 0.0).
     */
    @JsonProperty(RESPONSE_FIELD_NAME_LONGITUDE)
    private double mLongitude;

    @JsonProperty(RESPONSE_FIELD_NAME_LATITUDE)
    private double mLatitude;

    /**
     * Held as a String rather than a number, so values such as "12A" or leading zeros pass through
     * unchanged.
     */
    @JsonProperty(RESPONSE_FIELD_NAME_HOUSE_NUMBER)
    private String mHouseNumber;

    @JsonProperty(RESPONSE_FIELD_NAME_STREET)
    private String mStreet;

    @JsonProperty(RESPONSE_FIELD_NAME_POSTCODE)
    public String getPostcode() {
        return mPostcode;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_POSTCODE)
    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_EMAIL)
    public String getEmail() {
        return mEmail;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_EMAIL)
    public void setEmail(String email) {
        mEmail = email;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_TOWN)
    public String getTown() {
        return mTown;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_TOWN)
    public void setTown(String town) {
        mTown = town;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_NAME)
    public void setName(String name) {
        mName = name;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_RECEIVE_EMAILS)
    public boolean isReceiveEmails() {
        return mReceiveEmails;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_RECEIVE_EMAILS)
    public void setReceiveEmails(boolean receiveEmails) {
        mReceiveEmails = receiveEmails;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_LONGITUDE)
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The capitalized parameter names in this and the following setters only shadow nothing and
     * have no effect on the JSON binding.
     */
    @JsonProperty(RESPONSE_FIELD_NAME_LONGITUDE)
    public void setLongitude(double Longitude) {
        mLongitude = Longitude;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_LATITUDE)
    public double getLatitude() {
        return mLatitude;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_LATITUDE)
    public void setLatitude(double Latitude) {
        mLatitude = Latitude;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_HOUSE_NUMBER)
    public String getHouseNumber() {
        return mHouseNumber;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_HOUSE_NUMBER)
    public void setHouseNumber(String HouseNumber) {
        mHouseNumber = HouseNumber;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_STREET)
    public String getStreet() {
        return mStreet;
    }

    @JsonProperty(RESPONSE_FIELD_NAME_STREET)
    public void setStreet(String Street) {
        mStreet = Street;
    }
}
