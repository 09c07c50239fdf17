/*
 * Builds the request for the command named by ECommandType.SET_GENERIC_LIST, placing a GenericList
 * entity under the single GenericList key of MslSetGenericListParams. The constructor stores the
 * caller's reference rather than a copy, so changes made to that object before serialization show
 * up in the request.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSetGenericListCommand extends MslApiV1BaseCommand {

    /**
     * No-arg constructor for Jackson; it sets no command name or params.
     */
    public MslApiSetGenericListCommand() {
        super();
    }

    public MslApiSetGenericListCommand(final GenericList genericList) {

        super(
                ECommandType.SET_GENERIC_LIST.getName(),
                new MslSetGenericListParams(genericList)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSetGenericListParams extends MslBaseParams {

        private static final String PROPERTY_NAME_GENERIC_LIST = "GenericList";

        @JsonProperty(PROPERTY_NAME_GENERIC_LIST)
        private GenericList mGenericList;

        protected MslSetGenericListParams() {
            super();
        }

        protected MslSetGenericListParams(final GenericList genericList) {
            super();
            this.mGenericList = genericList;
        }

        @JsonProperty(PROPERTY_NAME_GENERIC_LIST)
        public GenericList getGenericList() {
            return mGenericList;
        }

        @JsonProperty(PROPERTY_NAME_GENERIC_LIST)
        public void setGenericList(GenericList genericList) {
            this.mGenericList = genericList;
        }

        /**
         * Returns true in every case, even when mGenericList is null, so these params never fail
         * validation.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return true;
        }
    }

}
