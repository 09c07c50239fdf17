package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;

import java.util.List;

/**
 * The command response from the server when asking to get list planogram data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "GetPlanogram")
public class MslCommandResponseGetPlanogram extends MslCommandResponseV1 {

    /**
     * The structure name returned which has the array of planogram departments.
     */
    private static final String RESPONSE_PROPERTY_NAME_PLANOGRAM = "Planogram";

    /**
     * The planogram departments.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PLANOGRAM)
    private List<DepartmentGetPlanogram> mPlanogramDepartments;

    /**
     * Get the planogram departments.
     * 
     * @return the planogram departments.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PLANOGRAM)
    public List<DepartmentGetPlanogram> getPlanogramDepartments() {
        // Null when the response has no "Planogram" array. The list itself is returned, so a
        // caller's changes are seen by every other holder of this response.
        return mPlanogramDepartments;
    }

    /**
     * Set the planogram departments
     * 
     * @param planogramDepartments the planogram departments to set.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PLANOGRAM)
    public void setPlanogramDepartments(List<DepartmentGetPlanogram> planogramDepartments) {
        this.mPlanogramDepartments = planogramDepartments;
    }

}
