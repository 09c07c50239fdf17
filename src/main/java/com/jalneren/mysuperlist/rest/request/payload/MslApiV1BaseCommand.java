/*
 * Defines the common shape of a version-1 request: a command name and a params object, written
 * under the JSON keys Name and Params. Each concrete command calls the two-argument constructor
 * with its own name and params, and the command's isValid simply asks those params. The nested
 * MslBaseParams is the Parcelable root of every params type. MslBaseListParams adds a list id for
 * list commands, and MslEmptyParams serves commands that take no arguments.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiV1BaseCommand extends MslApiBaseCommand {
    @JsonProperty("Name")
    protected String mName;

    @JsonProperty("Params")
    protected MslBaseParams mParams;

    /**
     * Leaves both fields null so that Jackson can fill them through the setters.
     */
    public MslApiV1BaseCommand() {
        // Required empty public constructor
    }

    public MslApiV1BaseCommand(final String name, final MslBaseParams params) {
        setName(name);
        setParams(params);
    }

    @JsonProperty("Name")
    public String getName() {
        return mName;
    }

    @JsonProperty("Name")
    public void setName(final String name) {
        mName = name;
    }

    @JsonProperty("Params")
    public MslBaseParams getParams() {
        return mParams;
    }

    @JsonProperty("Params")
    public void setParams(final MslBaseParams params) {
        mParams = params;
    }

    /**
     * mParams must already be set, by the two-argument constructor, by setParams or by Jackson,
     * before this is called.
     */
    @Override
    @JsonIgnore
    public boolean isValid() {
        return mParams.isValid();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static abstract class MslBaseParams implements Parcelable {
        public MslBaseParams() {
            // Required empty public constructor
        }

        private MslBaseParams(final Parcel in) {

        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {

        }

        /**
         * Returning 0 tells Android that the parcel holds no special objects such as file
         * descriptors.
         */
        @Override
        @JsonIgnore
        public int describeContents() {
            return 0;
        }

        /**
         * Each params subclass supplies its own rule, and the command-level isValid forwards to
         * it.
         */
        @JsonIgnore
        protected abstract boolean isValid();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslBaseListParams extends MslBaseParams {
        private static final String PARAM_NAME_LIST_ID = "ListId";

        /**
         * Rebuilds list params from a Parcel by reading back the single int that writeToParcel
         * writes. The read order and the write order must stay the same.
         */
        public static final Parcelable.Creator<MslBaseListParams> CREATOR = new Parcelable.Creator<MslBaseListParams>() {
            @Override
            public MslBaseListParams createFromParcel(final Parcel in) {
                return new MslBaseListParams(in);
            }

            @Override
            public MslBaseListParams[] newArray(final int size) {
                return new MslBaseListParams[size];
            }
        };

        @JsonProperty(PARAM_NAME_LIST_ID)
        private int mListID;

        protected MslBaseListParams() {
            // Required empty constructor
        }

        protected MslBaseListParams(final int listID) {
            mListID = listID;
        }

        protected MslBaseListParams(final Parcel in) {
            mListID = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(mListID);
        }

        @JsonProperty(PARAM_NAME_LIST_ID)
        public int getListID() {
            return mListID;
        }

        @JsonProperty(PARAM_NAME_LIST_ID)
        public void setListID(final int listID) {
            mListID = listID;
        }

        @Override
        @JsonIgnore
        protected boolean isValid() {
            return mListID > 0;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslEmptyParams extends MslBaseParams {
        @Override
        @JsonIgnore
        protected boolean isValid() {
            return true;
        }
    }
}
