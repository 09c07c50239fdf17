/*
 * Requests a remote store account for one device. The "GetRemoteStoreAccount" command carries a
 * store id plus device type and device id strings, serialized as "StoreId", "DeviceType" and
 * "DeviceID". isValid requires all three before the params count as valid.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetRemoteStoreAccountCommand extends MslApiV1BaseCommand
{
    public MslApiGetRemoteStoreAccountCommand()
    {
    }

    /**
     * Arguments go to the params in the order store id, device type, device id. Swapping the two
     * strings still compiles.
     */
    public MslApiGetRemoteStoreAccountCommand(final int storeId,
            final String deviceType, final String deviceId)
    {
        super("GetRemoteStoreAccount", new MslGetRemoteStoreAccountParams(storeId, deviceType, deviceId));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslGetRemoteStoreAccountParams extends MslBaseParams
    {
        private static final String PARAM_NAME_STORE_ID = "StoreId";
        private static final String PARAM_NAME_DEVICE_TYPE = "DeviceType";
        /**
         * The key ends in "ID", unlike "StoreId", so renaming this constant changes the JSON key
         * that is sent.
         */
        private static final String PARAM_NAME_DEVICE_ID = "DeviceID";

        @JsonProperty(PARAM_NAME_STORE_ID)
        private int mStoreId;

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        private String mDeviceType;

        @JsonProperty(PARAM_NAME_DEVICE_ID)
        private String mDeviceID;

        protected MslGetRemoteStoreAccountParams()
        {
        }

        protected MslGetRemoteStoreAccountParams(final int storeId,
                final String deviceType,
                final String deviceId)
        {
            mStoreId = storeId;
            mDeviceType = deviceType;
            mDeviceID = deviceId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public int getStoreId()
        {
            return mStoreId;
        }

        /**
         * The parameter has the same name as the field, so "this." is needed to assign the field
         * rather than the parameter.
         */
        @JsonProperty(PARAM_NAME_STORE_ID)
        public void setStoreId(final int mStoreId)
        {
            this.mStoreId = mStoreId;
        }

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        public String getDeviceType()
        {
            return mDeviceType;
        }

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        public void setDeviceType(final String deviceType)
        {
            this.mDeviceType = deviceType;
        }

        @JsonProperty(PARAM_NAME_DEVICE_ID)
        public String getDeviceID()
        {
            return mDeviceID;
        }

        @JsonProperty(PARAM_NAME_DEVICE_ID)
        public void setDeviceID(final String deviceId)
        {
            this.mDeviceID = deviceId;
        }

        /**
         * The store id must be positive, then each device string must pass
         * JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly. Because && short-circuits, a store id of 0
         * returns false without running either string check.
         */
        @JsonIgnore
        @Override
        public boolean isValid()
        {
            return mStoreId > 0 && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(
                    mDeviceType) && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(
                    mDeviceID);
        }
    }
}
