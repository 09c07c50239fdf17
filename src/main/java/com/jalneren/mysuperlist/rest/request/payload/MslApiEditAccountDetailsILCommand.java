/*
 * Builds the "EditAccountDetails" request, whose parameters hold a form type, first and last name,
 * email, town, street, house number, full address and coordinates. The ten-value constructor wraps
 * its arguments into MslEditAccountDetailsILParams and hands them to the base command with the
 * command name. The no-argument constructors leave everything unset so Jackson can fill the fields
 * through the annotated setters. Each field and its getter and setter carry the same JSON key, so
 * they map to one property. isValid reports whether the required values are present and both
 * coordinates are positive.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiEditAccountDetailsILCommand extends MslApiV1BaseCommand {
	public MslApiEditAccountDetailsILCommand() {
		super();
	}
	
	/**
	 * Arguments are positional and all but the coordinates are Strings, so swapping two of them
	 * compiles silently and sends the wrong value under the wrong key.
	 */
	public MslApiEditAccountDetailsILCommand(String FormType, String FirstName, String LastName,String Email, String Town, String AddressStreet, String AddressHouseNumber, String FullAddress, double Latitude, double Longitude) {
		super("EditAccountDetails", new MslEditAccountDetailsILParams(FormType, FirstName, LastName,Email, Town, AddressStreet, AddressHouseNumber, FullAddress, Latitude, Longitude));
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MslEditAccountDetailsILParams extends MslBaseParams {
		private static final String PARAM_NAME_FORM_TYPE = "FormType";
		private static final String PARAM_NAME_FIRST_NAME = "FirstName";
        private static final String PARAM_NAME_LAST_NAME = "LastName";
        private static final String PARAM_NAME_EMAIL = "Email";
		private static final String PARAM_NAME_TOWN = "Town";
		/**
		 * The JSON key is "CustomAddressStreet" even though the Java members are named
		 * AddressStreet; the house number key below has the same "Custom" prefix.
		 */
		private static final String PARAM_NAME_ADDRESS_STREET = "CustomAddressStreet";
		private static final String PARAM_NAME_ADDRESS_HOUSE_NUMBER = "CustomAddressHouseNumber";
		private static final String PARAM_NAME_FULL_ADDRESS = "FullAddress";
		private static final String PARAM_NAME_LATITUDE = "Latitude";
		private static final String PARAM_NAME_LONGITUDE = "Longitude";
		
		/**
		 * The only FormType value exposed here; isValid only checks that FormType is non-null, not
		 * that it equals this value.
		 */
		public static final String PARAM_VALUE_FORM_TYPE_PAYPAL = "PayPalSettings";
		
		@JsonProperty(PARAM_NAME_FORM_TYPE)
		private String FormType;
		@JsonProperty(PARAM_NAME_FIRST_NAME)
		private String FirstName;
		@JsonProperty(PARAM_NAME_LAST_NAME)
		private String LastName;
		@JsonProperty(PARAM_NAME_EMAIL)
		private String Email;
		@JsonProperty(PARAM_NAME_TOWN)
		private String mTown;
		@JsonProperty(PARAM_NAME_ADDRESS_STREET)
		private String mAddressStreet;
		@JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
		private String mAddressHouseNumber;
		@JsonProperty(PARAM_NAME_FULL_ADDRESS)
		private String mFullAddress;
		/**
		 * Latitude and longitude are primitive doubles, so a request missing them deserializes to
		 * 0.0, which isValid rejects.
		 */
		@JsonProperty(PARAM_NAME_LATITUDE)
		private double mLatitude;
		@JsonProperty(PARAM_NAME_LONGITUDE)
		private double mLongitude;

		/**
		 * Property Getters and Setters
		 */
		@JsonProperty(PARAM_NAME_FORM_TYPE)
		public String getFormType() {
			return FormType;
		}

		@JsonProperty(PARAM_NAME_FORM_TYPE)
		public void setFormType(String FormType) {
			this.FormType = FormType;
		}
		
		@JsonProperty(PARAM_NAME_FIRST_NAME)
		public String getFirstName() {
			return FirstName;
		}

		@JsonProperty(PARAM_NAME_FIRST_NAME)
		public void setFirstName(String FirstName) {
			this.FirstName = FirstName;
		}
		
		@JsonProperty(PARAM_NAME_LAST_NAME)
		public String getLastName() {
			return LastName;
		}

		@JsonProperty(PARAM_NAME_LAST_NAME)
		public void setLastName(String LastName) {
			this.LastName = LastName;
		}
		
		@JsonProperty(PARAM_NAME_EMAIL)
		public String getEmail() {
			return Email;
		}

		@JsonProperty(PARAM_NAME_EMAIL)
		public void setEmail(String Email) {
			this.Email = Email;
		}

		@JsonProperty(PARAM_NAME_TOWN)
		public String getTown() {
			return mTown;
		}

		@JsonProperty(PARAM_NAME_TOWN)
		public void setTown(String town) {
			this.mTown = town;
		}

		@JsonProperty(PARAM_NAME_ADDRESS_STREET)
		public String getAddressStreet() {
			return mAddressStreet;
		}

		@JsonProperty(PARAM_NAME_ADDRESS_STREET)
		public void setAddressStreet(String AddressStreet) {
			this.mAddressStreet = AddressStreet;
		}

		@JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
		public String getAddressHouseNumber() {
			return mAddressHouseNumber;
		}

		@JsonProperty(PARAM_NAME_ADDRESS_HOUSE_NUMBER)
		public void setAddressHouseNumber(String AddressHouseNumber) {
			this.mAddressHouseNumber = AddressHouseNumber;
		}

		@JsonProperty(PARAM_NAME_FULL_ADDRESS)
		public String getFullAddress() {
			return mFullAddress;
		}

		@JsonProperty(PARAM_NAME_FULL_ADDRESS)
		public void setFullAddress(String FullAddress) {
			this.mFullAddress = FullAddress;
		}
		
		@JsonProperty(PARAM_NAME_LATITUDE)
		public double getLatitude() {
			return mLatitude;
		}
		
		@JsonProperty(PARAM_NAME_LATITUDE)
		public void setLatitude(double latitude) {
			mLatitude = latitude;
		}
		
		@JsonProperty(PARAM_NAME_LONGITUDE)
		public double getLongitude() {
			return mLongitude;
		}
		
		@JsonProperty(PARAM_NAME_LONGITUDE)
		public void setLongitude(double longitude) {
			mLongitude = longitude;
		}

		/**
		 * Leaves every String null and both coordinates 0.0, so isValid is false until the setters
		 * have filled the required fields.
		 */
		protected MslEditAccountDetailsILParams() {
			super();
		}

		public MslEditAccountDetailsILParams(String FormType, String FirstName, String LastName,String Email, String Town, String AddressStreet, String AddressHouseNumber, String FullAddress, double Latitude, double Longitude) {
			this.FormType = FormType;
			this.FirstName = FirstName;
			this.LastName = LastName;
			this.Email = Email;
			this.mTown = Town;
			this.mAddressStreet = AddressStreet;
			this.mAddressHouseNumber = AddressHouseNumber;
			this.mFullAddress = FullAddress;
			this.mLatitude = Latitude;
			this.mLongitude = Longitude;
		}

		@JsonIgnore
		@Override
		public boolean isValid() {
			// Town, street and house number are not required. Coordinates must be strictly
			// positive: latitude 32.1 with longitude 34.8 passes, but 0.0 or a negative value such
			// as -33.9 fails.
			return FormType != null && FirstName != null && LastName!= null && Email != null && mFullAddress != null && mLatitude > 0 && mLongitude > 0;
		}
	}
}
