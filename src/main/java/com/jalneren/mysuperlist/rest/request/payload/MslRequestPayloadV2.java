/*
 * Wraps one or more API commands, handed to the base payload, together with a ClientInfo block
 * that Jackson writes under the "ClientInfo" key. The ClientInfo is created in a field initializer
 * for every payload instance. Its version and state strings are therefore read from
 * MslGlobals.GeneralAppInfo when the payload is built, not when it is serialized. Both classes
 * ignore unknown JSON properties, so extra keys in incoming JSON are skipped instead of failing
 * deserialization.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslRequestPayloadV2 extends MslBaseRequestPayload {
    private static final String PARAM_NAME_CLIENT_INFO = "ClientInfo";

    @JsonProperty(PARAM_NAME_CLIENT_INFO)
    private ClientInfo mClientInfo = new ClientInfo();

    public MslRequestPayloadV2() {
    }

    public MslRequestPayloadV2(MslApiBaseCommand command) {
        super(command);
    }

    public MslRequestPayloadV2(List<MslApiBaseCommand> commands) {
        super(commands);
    }


    /**
     * Plain holder of three strings whose initial values are taken when each instance is created.
     * The setters can overwrite any of them before serialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientInfo {
        private static final String PARAM_NAME_APP_VERSION = "AppVersion";
        private static final String PARAM_NAME_APP_STATE = "AppState";
        private static final String PARAM_NAME_DEVICE_TYPE = "DeviceType";

        @JsonProperty(PARAM_NAME_APP_VERSION)
        private String mAppVersion = MslGlobals.GeneralAppInfo.getAppVersion().toString();

        @JsonProperty(PARAM_NAME_APP_STATE)
        private String mAppState = MslGlobals.GeneralAppInfo.getAppState().getRemoteName();

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        private String mDeviceType = "android";


        @JsonProperty(PARAM_NAME_APP_VERSION)
        public String getAppVersion() {
            return mAppVersion;
        }

        @JsonProperty(PARAM_NAME_APP_VERSION)
        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        @JsonProperty(PARAM_NAME_APP_STATE)
        public String getAppState() {
            return mAppState;
        }

        @JsonProperty(PARAM_NAME_APP_STATE)
        public void setAppState(String appState) {
            mAppState = appState;
        }

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        public String getDeviceType() {
            return mDeviceType;
        }

        @JsonProperty(PARAM_NAME_DEVICE_TYPE)
        public void setDeviceType(String deviceType) {
            mDeviceType = deviceType;
        }
    }
}
