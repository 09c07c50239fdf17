/*
 * Response for the "CreateRecipeList" command, registered under that Jackson type name and reusing
 * every field of MslCommandResponseGetList.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("CreateRecipeList")
public class MslCommandResponseCreateRecipeList extends MslCommandResponseGetList {
}
