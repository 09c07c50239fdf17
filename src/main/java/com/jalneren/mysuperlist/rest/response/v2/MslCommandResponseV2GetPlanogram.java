/*
 * Models the JSON body of a GetPlanogramV2 response with Jackson, carrying only a list of Folder
 * objects under the "Folders" key; unknown JSON keys are ignored.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.Folder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetPlanogramV2")
public class MslCommandResponseV2GetPlanogram extends MslCommandResponseV2 {

    @JsonProperty(RESPONSE_PROPERTY_NAME_FOLDERS)
    private List<Folder> mFolders;

    private static final String RESPONSE_PROPERTY_NAME_FOLDERS = "Folders";


    @JsonProperty(RESPONSE_PROPERTY_NAME_FOLDERS)
    public List<Folder> getFolders() {
        return mFolders;
    }

    /**
     * Takes the same Folder type as the getter, written here with its full package name.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_FOLDERS)
    public void setFolders(List<com.jalneren.mysuperlist.rest.entities.data.Folder> folders) {
        this.mFolders = folders;
    }


}
