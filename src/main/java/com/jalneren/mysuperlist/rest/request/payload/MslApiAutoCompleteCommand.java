/*
 * Builds the auto-complete request that sends a search text to the server. Either filling
 * constructor passes the ECommandType.AUTO_COMPLETE name and a MslAutoCompleteParams to the V1
 * base. The params carry the text under the JSON key "FindText" and can also be passed between
 * Android components as a Parcelable.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiAutoCompleteCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiAutoCompleteCommand() {
        super();
    }

    //==============================================================================================
    // Constructors

    public MslApiAutoCompleteCommand(MslAutoCompleteParams params) {
        super(ECommandType.AUTO_COMPLETE.getName(), params);
    }

    /**
     * Convenience form that wraps the text in new params; the text is stored as given, not
     * trimmed.
     */
    public MslApiAutoCompleteCommand(String findText) {
        super(ECommandType.AUTO_COMPLETE.getName(), new MslAutoCompleteParams(findText));
    }

    //==============================================================================================
    // Nested classes

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslAutoCompleteParams extends MslBaseParams implements Parcelable {
        private static final String PARAM_NAME_FIND_TEXT = "FindText";

        @JsonProperty(PARAM_NAME_FIND_TEXT)
        private String mFindText;

        //------------------------------------------------------------------------------------------
        // Constructors

        public MslAutoCompleteParams() {
            super();
        }

        public MslAutoCompleteParams(String findText) {
            super();

            mFindText = findText;
        }

        //------------------------------------------------------------------------------------------
        // Parcelable implementation

        private MslAutoCompleteParams(Parcel in) {
            // A single string, so read and write order line up; a null text survives the round
            // trip because Parcel strings may be null.
            mFindText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mFindText);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild params from a parcel through the private Parcel constructor.
         */
        public static final Parcelable.Creator<MslAutoCompleteParams> CREATOR
                = new Parcelable.Creator<MslAutoCompleteParams>() {
            public MslAutoCompleteParams createFromParcel(Parcel in) {
                return new MslAutoCompleteParams(in);
            }

            public MslAutoCompleteParams[] newArray(int size) {
                return new MslAutoCompleteParams[size];
            }
        };

        //------------------------------------------------------------------------------------------
        // Subclass specific methods

        @JsonProperty(PARAM_NAME_FIND_TEXT)
        public String getFindText() {
            return mFindText;
        }

        @JsonProperty(PARAM_NAME_FIND_TEXT)
        public void setFindText(String findText) {
            mFindText = findText;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFindText);
        }

    }

}
