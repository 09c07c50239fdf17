/*
 * Holds the CheckSendTrolleyStatus response: a status string, a list of missing item strings and a
 * send-trolley URL. The public constants let callers compare the status with Busy and refer to the
 * URL property name.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("CheckSendTrolleyStatus")
public class MslCommandResponseCheckSendTrolleyStatus extends MslCommandResponseV1
{
    /**
     * Public so callers can compare getStatus() with it; nothing in this class reads it.
     */
    public static final String RESPONSE_PROPERTY_VALUE_STATUS_BUSY = "Busy";
    public static final String RESPONSE_PROPERTY_SEND_TROLLEY_URL = "SendTrolleyUrl";

    private static final String RESPONSE_PROPERTY_NAME_STATUS = "Status";
    private static final String RESPONSE_PROPERTY_NAME_MISSING_ITEMS = "MissingItems";

    @JsonProperty(RESPONSE_PROPERTY_NAME_STATUS)
    private String mStatus;

    /**
     * Declared as an ArrayList, so Jackson builds an ArrayList here. It is null when MissingItems
     * is absent.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_MISSING_ITEMS)
    private ArrayList<String> mMissingItems;

    @JsonProperty(RESPONSE_PROPERTY_SEND_TROLLEY_URL)
    private String mSendTrolleyUrl;

    public MslCommandResponseCheckSendTrolleyStatus()
    {
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_STATUS)
    public String getStatus()
    {
        return mStatus;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_STATUS)
    public void setStatus(String status)
    {
        mStatus = status;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_MISSING_ITEMS)
    public ArrayList<String> getMissingItems()
    {
        return mMissingItems;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_MISSING_ITEMS)
    public void setMissingItems(ArrayList<String> missingItems)
    {
        mMissingItems = missingItems;
    }

    @JsonProperty(RESPONSE_PROPERTY_SEND_TROLLEY_URL)
    public String getSendTrolleyUrl()
    {
        return mSendTrolleyUrl;
    }

    /**
     * Jackson binds this setter through its annotation, so it still fills SendTrolleyUrl despite
     * its method name.
     */
    @JsonProperty(RESPONSE_PROPERTY_SEND_TROLLEY_URL)
    public void setmSendTrolleyUrl(String SendTrolleyUrl)
    {
        mSendTrolleyUrl = SendTrolleyUrl;
    }
}
