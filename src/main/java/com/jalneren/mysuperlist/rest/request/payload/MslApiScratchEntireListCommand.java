/*
 * Builds the "ScratchEntireList" request, pairing a list id, passed to MslBaseListParams, with a
 * Scratch flag. MslScratchEntireListParams is also the parent of the params in
 * MslApiScratchListItemCommand, so changes to its keys or validity reach that command too.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiScratchEntireListCommand extends MslApiV1BaseCommand {

    public MslApiScratchEntireListCommand() {
        super();
    }

    public MslApiScratchEntireListCommand(final int listId, final boolean scratch) {

        super(
                "ScratchEntireList",
                new MslScratchEntireListParams(listId, scratch)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslScratchEntireListParams extends MslBaseListParams {

        private static final String PARAM_NAME_SCRATCH = "Scratch";

        /**
         * Primitive boolean, so it is false when the JSON has no Scratch key or when the no-arg
         * constructor is used.
         */
        @JsonProperty(PARAM_NAME_SCRATCH)
        private boolean mScratch;



        protected MslScratchEntireListParams() {
            super();
        }

        protected MslScratchEntireListParams(final int listId, final boolean scratch) {

            super(listId);
            this.mScratch = scratch;
        }

        @JsonProperty(PARAM_NAME_SCRATCH)
        public boolean isScratch() {
            return mScratch;
        }

        @JsonProperty(PARAM_NAME_SCRATCH)
        public void setScratch(boolean scratch) {
            this.mScratch = scratch;
        }

        /**
         * The flag has no invalid value, so validity is just the inherited list check; this
         * override adds nothing to it.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid();
        }
    }

}
