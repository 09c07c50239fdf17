/*
 * Response for the "GetGenericList" command, whose "GenericList" property arrives as a JSON
 * string, not a nested object. When Jackson calls the setter, that string is parsed into a
 * GenericList, and the string itself is then dropped. Callers read the parsed object through
 * getGenericList, which Jackson ignores.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetGenericList")
public class MslCommandResponseGetGenericList extends MslCommandResponseV1 {

    private static final String PROPERTY_NAME_GENERIC_LIST_STR = "GenericList";

    @JsonProperty(PROPERTY_NAME_GENERIC_LIST_STR)
    private String mGenericListStr;

    /**
     * Filled only by setGenericListStr and never written to JSON.
     */
    @JsonIgnore
    private GenericList mGenericList;

    @JsonProperty(PROPERTY_NAME_GENERIC_LIST_STR)
    public String getGenericListStr() {
        return mGenericListStr;
    }

    /**
     * The parse runs only when the string has non-whitespace content. A null, empty or blank value
     * leaves mGenericList unchanged, which is null on a fresh instance.
     */
    @JsonProperty(PROPERTY_NAME_GENERIC_LIST_STR)
    public void setGenericListStr(String genericListStr) {
        mGenericListStr = genericListStr;
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mGenericListStr)) {
            mGenericList = JsonUtils.parseJsonToObject(genericListStr, GenericList.class);
        }
        // Clearing the raw string after parsing means getGenericListStr returns null once the
        // setter has run, so only the parsed object stays in memory.
        mGenericListStr = null;
    }

    @JsonIgnore
    public GenericList getGenericList() {
        return mGenericList;
    }
}
