/*
 * Builds the "RegisterDeviceKey" request, whose params hold one DeviceKey string. The no-arg
 * constructor fills the key from AndroidUtils.generateUniqueDeviceId(), while the one-argument
 * constructor sends the caller's key unchanged.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiRegisterDeviceKeyCommand extends MslApiV1BaseCommand {

    /**
     * Unlike the other commands here, the no-arg constructor builds a complete command. An
     * instance that Jackson creates through it therefore starts with the generated key before any
     * JSON values are applied.
     */
    public MslApiRegisterDeviceKeyCommand() {

        super(
                "RegisterDeviceKey",
                new MslRegisterDeviceKeyParams(AndroidUtils.generateUniqueDeviceId())
        );
    }

    public MslApiRegisterDeviceKeyCommand(final String deviceKey) {

        super(
                "RegisterDeviceKey",
                new MslRegisterDeviceKeyParams(deviceKey)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslRegisterDeviceKeyParams extends MslBaseParams {

        private static final String PARAM_NAME_DEVICE_KEY = "DeviceKey";

        @JsonProperty(PARAM_NAME_DEVICE_KEY)
        private String mDeviceKey;

        protected MslRegisterDeviceKeyParams() {
            super();
        }

        protected MslRegisterDeviceKeyParams(final String deviceKey) {

            super();

            this.mDeviceKey = deviceKey;
        }

        @JsonProperty(PARAM_NAME_DEVICE_KEY)
        public String getDeviceKey() {
            return mDeviceKey;
        }

        @JsonProperty(PARAM_NAME_DEVICE_KEY)
        public void setDeviceKey(String deviceKey) {
            this.mDeviceKey = deviceKey;
        }

        /**
         * Only a null key fails; no emptiness check is made here, so an empty string passes.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return (mDeviceKey != null);
        }
    }

}
