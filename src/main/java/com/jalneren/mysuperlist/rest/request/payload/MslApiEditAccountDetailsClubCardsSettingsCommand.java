/*
 * Builds the "EditAccountDetails" request that sends club-card settings. The command hands a list
 * of booleans and a form type to MslEditAccountDetailsClubCardsSettingsParams. Those params turn
 * each boolean into a key/value pair held by the inner ClubCardsSettings class. The pairs go out
 * as a JSON array under "ClubCardsSettings", each with "Key" and "Value", next to "FormType".
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiEditAccountDetailsClubCardsSettingsCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiEditAccountDetailsClubCardsSettingsCommand() {
        super();
    }

    //==============================================================================================
    // Constructors

    public MslApiEditAccountDetailsClubCardsSettingsCommand(List<Boolean> clubCards, String formType) {
        // Uses the same command name as MslApiEditAccountDetailsCommand; only the params differ.
        super("EditAccountDetails", new MslEditAccountDetailsClubCardsSettingsParams(clubCards, formType));
    }

    //==============================================================================================
    // Nested classes


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslEditAccountDetailsClubCardsSettingsParams extends MslBaseParams {
        private static final String PARAM_NAME_CLUB_CARDS_SETTING  = "ClubCardsSettings";
        private static final String PARAM_NAME_FROM_TYPE = "FormType";

        @JsonProperty(PARAM_NAME_CLUB_CARDS_SETTING)
        private List<ClubCardsSettings> mClubCardsSettings;

        @JsonProperty(PARAM_NAME_FROM_TYPE)
        private String mFormType;

        //------------------------------------------------------------------------------------------
        // Constructors

        protected MslEditAccountDetailsClubCardsSettingsParams() {
            super();
        }

        /**
         * Position in the input list decides the key, counted from 1, and the boolean becomes its
         * text form. For [true, false] the result is ("1", "true") and ("2", "false"). An empty
         * list gives an empty array, a null list throws a NullPointerException, and a null element
         * becomes the value "null".
         */
        protected MslEditAccountDetailsClubCardsSettingsParams(List<Boolean> clubCards, String formType) {
            super();

            mClubCardsSettings = new ArrayList<>();
            for (int i = 0; i < clubCards.size(); i++) {
                mClubCardsSettings.add(new ClubCardsSettings(String.valueOf(i+1), String.valueOf(clubCards.get(i))));
            }

            mFormType = formType;
        }

        //------------------------------------------------------------------------------------------
        // Subclass specific methods

        @JsonProperty(PARAM_NAME_CLUB_CARDS_SETTING)
        public List<ClubCardsSettings> getClubCardsSettings() {
            return mClubCardsSettings;
        }

        @JsonProperty(PARAM_NAME_CLUB_CARDS_SETTING)
        public void setClubCardsSettings(List<ClubCardsSettings> ClubCardsSettings) {
            this.mClubCardsSettings = ClubCardsSettings;
        }

        @JsonProperty(PARAM_NAME_FROM_TYPE)
        public String getFormType() {
            return mFormType;
        }

        @JsonProperty(PARAM_NAME_FROM_TYPE)
        public void setFormType(String FormType) {
            this.mFormType = FormType;
        }


        @Override
        @JsonIgnore
        protected boolean isValid() {
            return true;
        }

        /**
         * Inner class, not static, so instances are created from within a params object, as the
         * constructor above does.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class ClubCardsSettings {

            private static final String PARAM_NAME_KEY = "Key";
            private static final String PARAM_NAME_VALUE = "Value";

            /**
             * Each pair is written as an object with "Key" and "Value" entries inside the settings
             * array.
             */
            @JsonProperty(PARAM_NAME_KEY)
            private String mKey;

            @JsonProperty(PARAM_NAME_VALUE)
            private String mValue;

            public @JsonProperty(PARAM_NAME_KEY) String getKey() {
                return mKey;
            }

            public @JsonProperty(PARAM_NAME_KEY) void setKey(String Key) {
                mKey = Key;
            }

            public @JsonProperty(PARAM_NAME_VALUE) String getValue() {
                return mValue;
            }

            public @JsonProperty(PARAM_NAME_VALUE) void setValue(String Value) {
                mValue = Value;
            }

            /**
             * Values are kept as given; the params constructor supplies the 1-based position and
             * the boolean's text.
             */
            public ClubCardsSettings(String Key, String Value) {
                mKey = Key;
                mValue = Value;
            }
        }
    }
}
