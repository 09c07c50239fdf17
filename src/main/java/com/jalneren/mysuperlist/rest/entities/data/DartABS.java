/*
 * Abstract base for the Dart parcel models: it returns 0 from describeContents and makes Jackson
 * skip unknown JSON keys.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
abstract public class DartABS implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
