/*
 * Builds the NOTIFY_GEO_NOTIFICATION_STATE command, which sends a callout id and a notification
 * state to the server. The state is kept as the enum's remote-name string. Jackson maps the two
 * values to "CalloutID" and "State". The Parcel copy writes the int and then the string, and the
 * private constructor reads them back in that order through CREATOR. isValid requires a nonzero id
 * and a non-blank state.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.enums.ENotificationState;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiNotifyGeoNotificationStateCommand extends MslApiV1BaseCommand {

    public MslApiNotifyGeoNotificationStateCommand() {
        super();
    }

    public MslApiNotifyGeoNotificationStateCommand(MslNotifyGeoNotificationStateParams params) {
        super(
            ECommandType.NOTIFY_GEO_NOTIFICATION_STATE.getName(),
            params
        );
    }

    /**
     * notificationState must not be null, because the params constructor calls getRemoteName on
     * it.
     */
    public MslApiNotifyGeoNotificationStateCommand(int calloutID, ENotificationState notificationState) {
        super(
            ECommandType.NOTIFY_GEO_NOTIFICATION_STATE.getName(),
            new MslNotifyGeoNotificationStateParams(calloutID, notificationState)
        );
    }

// ==================
// ====== META ======
// ==================

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MslNotifyGeoNotificationStateParams extends MslApiV1BaseCommand.MslBaseParams implements Parcelable {

        private static final String PARAM_NAME_CALLOUT_ID = "CalloutID";
        private static final String PARAM_NAME_NOTIFICATION_STATE = "State";

        /**
         * Because this is a primitive int, an id missing from the JSON stays 0, and isValid
         * rejects 0.
         */
        @JsonProperty(PARAM_NAME_CALLOUT_ID)
        private int mCalloutID;

        @JsonProperty(PARAM_NAME_NOTIFICATION_STATE)
        private String mNotificationStateStr;

        public MslNotifyGeoNotificationStateParams() { super(); }

        /**
         * Only the enum's remote name is kept, so the getter and the JSON expose a string rather
         * than the enum.
         */
        public MslNotifyGeoNotificationStateParams(int calloutID, ENotificationState notificationState) {
            super();
            mCalloutID = calloutID;
            mNotificationStateStr = notificationState.getRemoteName();
        }

        /**
         * Reads the int and then the string, mirroring writeToParcel; no base params state is
         * parceled.
         */
        private MslNotifyGeoNotificationStateParams(Parcel in) {
            super();
            mCalloutID = in.readInt();
            mNotificationStateStr = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mCalloutID);
            dest.writeString(mNotificationStateStr);
        }

        /**
         * 0 means the parceled contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @JsonProperty(PARAM_NAME_CALLOUT_ID)
        public int getCalloutID() {
            return mCalloutID;
        }

        @JsonProperty(PARAM_NAME_CALLOUT_ID)
        public void setCalloutID(int calloutID) {
            mCalloutID = calloutID;
        }

        @JsonProperty(PARAM_NAME_NOTIFICATION_STATE)
        public String getNotificationStateStr() {
            return mNotificationStateStr;
        }

        /**
         * Accepts any string, including values no ENotificationState produces; isValid only checks
         * that it is non-blank.
         */
        @JsonProperty(PARAM_NAME_NOTIFICATION_STATE)
        public void setNotificationStateStr(String notificationStateStr) {
            mNotificationStateStr = notificationStateStr;
        }

        @Override @JsonIgnore
        public boolean isValid() {
            // 0 counts as missing, but negative ids pass. For example, an id of -5 with state "x"
            // is valid, while an id of 0 with any state is not.
            return mCalloutID != 0
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mNotificationStateStr)
            ;
        }

        @Override @JsonIgnore
        public String toString() {
            // For example, an id of 7 with a null state gives "CalloutID : 7 State : null".
            return PARAM_NAME_CALLOUT_ID + " : " + mCalloutID
                + " " + PARAM_NAME_NOTIFICATION_STATE + " : " + mNotificationStateStr
            ;
        }

        /**
         * Parcelable needs this to rebuild instances, and it delegates to the private Parcel
         * constructor.
         */
        public static final Creator<MslNotifyGeoNotificationStateParams> CREATOR = new Creator<MslNotifyGeoNotificationStateParams>() {
            @Override
            public MslNotifyGeoNotificationStateParams createFromParcel(Parcel in) {
                return new MslNotifyGeoNotificationStateParams(in);
            }
            @Override
            public MslNotifyGeoNotificationStateParams[] newArray(int size) {
                return new MslNotifyGeoNotificationStateParams[size];
            }
        };
    }
}
