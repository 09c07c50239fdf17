/*
 * Holds a key and a name read from JSON under Key and Name, ignoring any other keys. Absent keys
 * leave either field null. It has no Parcel support, so instances cannot be passed through Android
 * Parcels as they are.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialShelf {
    private static final String PROPERTY_NAME_KEY = "Key";
    private static final String PROPERTY_NAME_NAME = "Name";
    @JsonProperty(PROPERTY_NAME_KEY) private String mKey;
    @JsonProperty(PROPERTY_NAME_NAME) private String mName;

    @JsonProperty(PROPERTY_NAME_KEY)
    public String getKey() {
        return mKey;
    }

    @JsonProperty(PROPERTY_NAME_KEY)
    public void setKey(String pKey) {
        this.mKey = pKey;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String pName) {
        this.mName = pName;
    }
}
