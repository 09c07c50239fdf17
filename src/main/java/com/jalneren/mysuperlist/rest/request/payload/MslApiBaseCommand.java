/*
 * Abstract root for request commands that makes each subclass say, through isValid, whether it
 * holds acceptable data; unknown JSON properties are ignored when reading.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiBaseCommand {

    //==============================================================================================
    // Public methods

    protected abstract boolean isValid();

}
