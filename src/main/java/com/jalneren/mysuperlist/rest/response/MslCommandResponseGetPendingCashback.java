package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * The command response from the server when asking to get the pending cashback.
 * 
 * {"PendingCashback":"0.00"}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "GetPendingCashback")
public class MslCommandResponseGetPendingCashback extends MslCommandResponseV1 {

    /**
     * The pending cashback so far.
     */
    @JsonProperty("PendingCashback")
    private String PendingCashback;

    /**
     * @return the PendingCashback
     */
    @JsonProperty("PendingCashback")
    public String getPendingCashback() {
        // The amount stays as the server's string, such as "0.00", and is not parsed into a number
        // here.
        return PendingCashback;
    }

    /**
     * @param PendingCashback the PendingCashback to set
     */
    @JsonProperty("PendingCashback")
    public void setPendingCashback(String PendingCashback) {
        this.PendingCashback = PendingCashback;
    }

}
