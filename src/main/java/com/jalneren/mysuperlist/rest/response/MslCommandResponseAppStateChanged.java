/*
 * An AppStateChanged response that adds nothing to its superclass; the type name alone selects it.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeName("AppStateChanged")
public class MslCommandResponseAppStateChanged extends MslCommandResponseV1
{
    public MslCommandResponseAppStateChanged()
    {
    }

}
