/*
 * Builds the "EditAccountDetails" request that updates the account's personal details. The command
 * passes a form type and five profile strings to MslEditAccountDetailsParams, whose values are
 * sent under JSON keys such as "FirstName" and "PayPalEmail". Getters and setters carry the same
 * keys as the fields, so Jackson sees one property per key. The params count as valid only when
 * all six values are non-null.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiEditAccountDetailsCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiEditAccountDetailsCommand() {
        // Jackson uses this no-argument form when it deserializes the command.
        super();
    }

    //==============================================================================================
    // Constructors

    public MslApiEditAccountDetailsCommand(String formType, String firstName, String lastName, String email, String postcode, String payPalEmail) {
        // Argument order is form type, first name, last name, email, postcode, PayPal email, and
        // it is passed through unchanged; swapping two strings would send them under each other's
        // keys.
        super("EditAccountDetails", new MslEditAccountDetailsParams(formType, firstName, lastName, email, postcode, payPalEmail));
    }

    //==============================================================================================
    // Nested classes


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslEditAccountDetailsParams extends MslBaseParams {
        private static final String PARAM_NAME_FORM_TYPE          = "FormType";
        /**
         * Public form type value that callers can pass as formType; this class does not apply it
         * by itself.
         */
        public static final String  PARAM_VALUE_FORM_TYPE_PAYPAL    = "PayPalSettings";
        private static final String PARAM_NAME_FIRST_NAME = "FirstName";
        private static final String PARAM_NAME_LAST_NAME = "LastName";
        private static final String PARAM_NAME_EMAIL = "Email";
        private static final String PARAM_NAME_POSTCODE = "Postcode";
        private static final String PARAM_NAME_PAYPAL_EMAIL = "PayPalEmail";
        private static final String PARAM_NAME_RECEIVE_EMAILS = "LikeToReceiveEmails";

        @JsonProperty(PARAM_NAME_FORM_TYPE)
        private String FormType;

        @JsonProperty(PARAM_NAME_FIRST_NAME)
        private String FirstName;

        @JsonProperty(PARAM_NAME_LAST_NAME)
        private String LastName;

        @JsonProperty(PARAM_NAME_EMAIL)
        private String Email;

        @JsonProperty(PARAM_NAME_POSTCODE)
        private String Postcode;

        @JsonProperty(PARAM_NAME_PAYPAL_EMAIL)
        private String PayPalEmail;
        //------------------------------------------------------------------------------------------
        // Constructors

        protected MslEditAccountDetailsParams() {
            super();
        }

        /**
         * Public, unlike the no-argument constructor, so code outside the package can build the
         * params directly. Values are stored without trimming or checks.
         */
        public MslEditAccountDetailsParams(String formType, String firstName, String lastName, String email, String postcode, String payPalEmail) {
            super();
            this.FormType = formType;
            this.FirstName = firstName;
            this.LastName = lastName;
            this.Email = email;
            this.Postcode = postcode;
            this.PayPalEmail = payPalEmail;
        }

        @JsonProperty(PARAM_NAME_FORM_TYPE)
        public String getFormType() {
            return FormType;
        }

        @JsonProperty(PARAM_NAME_FORM_TYPE)
        public void setFormType(String formType) {
            // Setters assign the capitalised fields directly, so a value set here is what isValid
            // and the JSON see.
            FormType = formType;
        }

        @JsonProperty(PARAM_NAME_FIRST_NAME)
        public String getFirstName() {
            return FirstName;
        }

        @JsonProperty(PARAM_NAME_FIRST_NAME)
        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        @JsonProperty(PARAM_NAME_LAST_NAME)
        public String getLastName() {
            return LastName;
        }

        @JsonProperty(PARAM_NAME_LAST_NAME)
        public void setLastName(String lastName) {
            LastName = lastName;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public String getEmail() {
            return Email;
        }

        @JsonProperty(PARAM_NAME_EMAIL)
        public void setEmail(String email) {
            Email = email;
        }

        @JsonProperty(PARAM_NAME_POSTCODE)
        public String getPostcode() {
            return Postcode;
        }

        @JsonProperty(PARAM_NAME_POSTCODE)
        public void setPostcode(String postcode) {
            Postcode = postcode;
        }

        @JsonProperty(PARAM_NAME_PAYPAL_EMAIL)
        public String getPayPalEmail() {
            return PayPalEmail;
        }

        @JsonProperty(PARAM_NAME_PAYPAL_EMAIL)
        public void setPayPalEmail(String payPalEmail) {
            PayPalEmail = payPalEmail;
        }

        /**
         * Checks only for null: all six strings must be set, but empty strings pass. A form with
         * "" for PayPalEmail is still valid, while null there makes isValid false.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return FormType != null &&
                    FirstName != null &&
                    LastName != null &&
                    Email != null &&
                    Postcode != null &&
                    PayPalEmail != null;
        }
    }
}
