/*
 * Builds the "Find" request, which searches the shelf by a text term. The term is combined with
 * the conditions, page number and store id held by the shelf base params. The term is serialized
 * to JSON under "FindText". The params can also travel through an Android Parcel: the parent's
 * fields are written first and the search term last, and the private Parcel constructor must read
 * them back in that same order.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiFindCommand extends MslApiGetShelfBaseCommand {

    public MslApiFindCommand(){

    }

    /**
     * Convenience constructor that builds the params and delegates to the params constructor, so
     * both paths reach the base command with the name "Find".
     */
    public MslApiFindCommand(String searchTerm, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
        this(new MslFindParams(searchTerm, conditions, pageNum, storeId));
    }

    public MslApiFindCommand(MslFindParams params) {
        super("Find", params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslFindParams extends MslGetShelfBaseParams {

        /**
         * The wire key "FindText" differs from the Java name mSearchTerm.
         */
        private static final String PROPERTY_NAME_SEARCH_TERM = "FindText";

        @JsonProperty(PROPERTY_NAME_SEARCH_TERM)
        private String mSearchTerm;

        protected MslFindParams() {
            super();
        }

        protected MslFindParams(String searchTerm, List<MslBaseCondition> conditions, int pageNum, int storeId) {
            super(conditions, pageNum, storeId);
            mSearchTerm = searchTerm;
        }

        @JsonProperty(PROPERTY_NAME_SEARCH_TERM)
        public String getSearchTerm() {
            return mSearchTerm;
        }

        @JsonProperty(PROPERTY_NAME_SEARCH_TERM)
        public void setSearchTerm(String searchTerm) {
            this.mSearchTerm = searchTerm;
        }

        @JsonIgnore
        @Override
        protected boolean isValid() {
            // Adds a non-null search term to the parent's checks; an empty or blank string still
            // passes.
            return super.isValid() && mSearchTerm != null;
        }

        /****************************
         * Parcable methods
         *****************************/

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent writes its fields before the search term, and the constructor below reads
            // them in the same order; changing either side alone corrupts the unparceled values.
            super.writeToParcel(dest, flags);
            dest.writeString(this.mSearchTerm);
        }

        private MslFindParams(Parcel in) {
            super(in);
            this.mSearchTerm = in.readString();
        }

        /**
         * Parcelable looks up this static CREATOR to rebuild MslFindParams from a Parcel through
         * the private constructor.
         */
        public static final Parcelable.Creator<MslFindParams> CREATOR = new Parcelable.Creator<MslFindParams>() {
            public MslFindParams createFromParcel(Parcel source) {
                return new MslFindParams(source);
            }

            public MslFindParams[] newArray(int size) {
                return new MslFindParams[size];
            }
        };
    }
}
