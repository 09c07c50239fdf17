/*
 * Builds the NOTIFY_IMPORT_FEED_STATE command, which reports an import feed's state to the server.
 * It carries create date, mode, version, type, status and failure reason, all stored exactly as
 * given with no parsing. The status text is matched case-insensitively against EFeedState. isValid
 * uses that match to demand a failure reason only when the status means an error. The Parcel copy
 * writes the six fields in one fixed order, with the int version third, and the private
 * constructor reads them back through CREATOR. toString leaves out a blank failure reason.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiNotifyImportFeedStateCommand extends MslApiV1BaseCommand {

    public MslApiNotifyImportFeedStateCommand() {
        super();
    }

    public MslApiNotifyImportFeedStateCommand(MslNotifyImportFeedStateParams params) {
        super(
            ECommandType.NOTIFY_IMPORT_FEED_STATE.getName(),
            params
        );
    }

    /**
     * The date and status are kept as plain strings. For example, the date is not checked for any
     * format here.
     */
    public MslApiNotifyImportFeedStateCommand(String createDate, String mode, int version, String type, String status, String failureReason) {
        super(
            ECommandType.NOTIFY_IMPORT_FEED_STATE.getName(),
            new MslNotifyImportFeedStateParams(createDate, mode, version, type, status, failureReason)
        );
    }

// ==================
// ====== META ======
// ==================

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MslNotifyImportFeedStateParams extends MslApiV1BaseCommand.MslBaseParams implements Parcelable {

        private static final String PARAM_NAME_CREATE_DATE = "CreateDate";
        private static final String PARAM_NAME_MODE = "Mode";
        private static final String PARAM_NAME_VERSION = "Version";
        private static final String PARAM_NAME_TYPE = "Type";
        private static final String PARAM_NAME_STATUS = "Status";
        private static final String PARAM_NAME_FAILURE_REASON = "FailureReason";

        @JsonProperty(PARAM_NAME_CREATE_DATE)
        private String mCreateDate;

        @JsonProperty(PARAM_NAME_MODE)
        private String mMode;

        /**
         * Because this is a primitive int, a version missing from the JSON stays 0, which isValid
         * accepts.
         */
        @JsonProperty(PARAM_NAME_VERSION)
        private int mVersion;

        @JsonProperty(PARAM_NAME_TYPE)
        private String mType;

        @JsonProperty(PARAM_NAME_STATUS)
        private String mStatus;

        /**
         * Only needs a value when Status matches Error; otherwise it may be null.
         */
        @JsonProperty(PARAM_NAME_FAILURE_REASON)
        private String mFailureReason;

        public MslNotifyImportFeedStateParams() { super(); }

        public MslNotifyImportFeedStateParams(String createDate, String mode, int version, String type, String status, String failureReason) {
            super();
            mCreateDate = createDate;
            mMode = mode;
            mVersion = version;
            mType = type;
            mStatus = status;
            mFailureReason = failureReason;
        }

        /**
         * The read order must match writeToParcel exactly: string, string, int, string, string,
         * string. Swapping either side would put the version bytes into a string field.
         */
        private MslNotifyImportFeedStateParams(Parcel in) {
            super();
            mCreateDate = in.readString();
            mMode = in.readString();
            mVersion = in.readInt();
            mType = in.readString();
            mStatus = in.readString();
            mFailureReason = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCreateDate);
            dest.writeString(mMode);
            dest.writeInt(mVersion);
            dest.writeString(mType);
            dest.writeString(mStatus);
            dest.writeString(mFailureReason);
        }

        @Override
        public int describeContents() {
            // 0 means the parceled contents hold no file descriptors.
            return 0;
        }

        @JsonProperty(PARAM_NAME_CREATE_DATE)
        public String getCreateDate() {
            return mCreateDate;
        }

        @JsonProperty(PARAM_NAME_CREATE_DATE)
        public void setCreateDate(String createDate) {
            mCreateDate = createDate;
        }

        @JsonProperty(PARAM_NAME_MODE)
        public String getMode() {
            return mMode;
        }

        @JsonProperty(PARAM_NAME_MODE)
        public void setMode(String mode) {
            mMode = mode;
        }

        @JsonProperty(PARAM_NAME_VERSION)
        public int getVersion() {
            return mVersion;
        }

        @JsonProperty(PARAM_NAME_VERSION)
        public void setVersion(int version) {
            mVersion = version;
        }

        @JsonProperty(PARAM_NAME_TYPE)
        public String getType() {
            return mType;
        }

        @JsonProperty(PARAM_NAME_TYPE)
        public void setType(String type) {
            mType = type;
        }

        @JsonProperty(PARAM_NAME_STATUS)
        public String getStatus() {
            return mStatus;
        }

        @JsonProperty(PARAM_NAME_STATUS)
        public void setStatus(String status) {
            mStatus = status;
        }

        @JsonProperty(PARAM_NAME_FAILURE_REASON)
        public String getFailureReason() {
            return mFailureReason;
        }

        @JsonProperty(PARAM_NAME_FAILURE_REASON)
        public void setFailureReason(String failureReason) {
            mFailureReason = failureReason;
        }

        /**
         * Every string must be non-blank, except FailureReason, which is required only for an Error
         * status. A version of 0 is accepted and a negative one is not.
         */
        @Override @JsonIgnore
        public boolean isValid() {
            // Non-blank Status is checked before fromText. An unrecognised status such as
            // "Running" makes fromText return null, which is not ERROR, so it passes without a
            // reason. A status of "error" with a blank reason matches ERROR case-insensitively and
            // fails.
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mCreateDate)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mMode)
                && mVersion >= 0
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mType)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mStatus)
                && (EFeedState.fromText(mStatus) != EFeedState.ERROR
                    || JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFailureReason))
            ;
        }

        @Override @JsonIgnore
        public String toString() {
            // Builds a bracketed list such as "[ CreateDate=d, Mode=m, Version=1, Type=t,
            // Status=Finished" before the optional tail.
            String msg = "[ "
                + PARAM_NAME_CREATE_DATE + "=" + mCreateDate
                + ", " + PARAM_NAME_MODE + "=" + mMode
                + ", " + PARAM_NAME_VERSION + "=" + mVersion
                + ", " + PARAM_NAME_TYPE + "=" + mType
                + ", " + PARAM_NAME_STATUS + "=" + mStatus
            ;
            // The failure reason is appended only when it is non-blank, so a Finished status with
            // a null reason ends right after Status.
            if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFailureReason)) {
                msg += ", " + PARAM_NAME_FAILURE_REASON + "=" + mFailureReason;
            }

            msg += " ]";
            return msg;
        }

        /**
         * Holds the text forms of Status; getName gives the string to put in the Status field.
         */
        public enum EFeedState {
            STARTED ("Started"),
            FINISHED ("Finished"),
            ERROR ("Error")
            ;

            private final String mName;

            private EFeedState(String name) {
                mName = name;
            }

            public String getName() {
                return mName;
            }

            /**
             * Does a case-insensitive linear search over the three values. A null or unmatched
             * text returns null instead of throwing, so callers must handle null; isValid only
             * compares the result with ERROR.
             */
            public static EFeedState fromText(String text) {
                if (text != null) {
                    for (EFeedState state : EFeedState.values()) {
                        if (text.equalsIgnoreCase(state.mName)) {
                            return state;
                        }
                    }
                }
                return null;
            }
        }

        /**
         * Parcelable needs this to rebuild instances, and it delegates to the private Parcel
         * constructor.
         */
        public static final Creator<MslNotifyImportFeedStateParams> CREATOR = new Creator<MslNotifyImportFeedStateParams>() {
            @Override
            public MslNotifyImportFeedStateParams createFromParcel(Parcel in) {
                return new MslNotifyImportFeedStateParams(in);
            }
            @Override
            public MslNotifyImportFeedStateParams[] newArray(int size) {
                return new MslNotifyImportFeedStateParams[size];
            }
        };
    }
}
