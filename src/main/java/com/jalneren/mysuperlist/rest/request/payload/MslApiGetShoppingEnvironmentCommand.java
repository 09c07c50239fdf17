/*
 * Builds the request payload for the "GetShoppingEnvironment" command. The outer command hands
 * that literal name and a params object to the MslApiV1BaseCommand constructor. The params hold a
 * version and a nested Device built from four strings. Jackson maps these through the "Version"
 * and "Device" keys, and the Device through "ID", "Type", "Model" and "OS". Unknown JSON keys are
 * ignored at the command, params and device levels. Validation accepts any content.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiGetShoppingEnvironmentCommand extends MslApiV1BaseCommand {

    /**
     * Lets Jackson create an empty instance before it fills the instance from JSON.
     */
    public MslApiGetShoppingEnvironmentCommand() {
        super();
    }

    /**
     * Stores the four device strings as given, nulls included, so they are serialized unchanged.
     */
    public MslApiGetShoppingEnvironmentCommand(int version, String id, String type, String model, String os) {
        super(
            "GetShoppingEnvironment",
            new MslGetShoppingEnvironmentParams(version, id, type, model, os)
        );
    }

// ==================
// ====== META ======
// ==================

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MslGetShoppingEnvironmentParams extends MslApiV1BaseCommand.MslBaseParams {

        /**
         * The field annotations and the accessor annotations share these keys, so both map to one
         * JSON property.
         */
        private static final String PARAM_NAME_VERSION = "Version";
        private static final String PARAM_NAME_DEVICE = "Device";

        @JsonProperty(PARAM_NAME_VERSION)
        private int mVersion;

        @JsonProperty(PARAM_NAME_DEVICE)
        private Device mDevice;

        protected MslGetShoppingEnvironmentParams() { super(); }

        protected MslGetShoppingEnvironmentParams(int version, String id, String type, String model, String os) {
            super();
            mVersion = version;
            // Each params object gets its own Device. For example, (3, "a1", "phone", "X", "os1")
            // yields Version 3 and a Device whose ID is "a1", Type "phone", Model "X" and OS
            // "os1".
            mDevice = new Device(id, type, model, os);
        }

        @JsonProperty(PARAM_NAME_VERSION)
        public int getVersion() {
            return mVersion;
        }

        @JsonProperty(PARAM_NAME_VERSION)
        public void setVersion(int version) {
            mVersion = version;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public Device getDevice() {
            return mDevice;
        }

        @JsonProperty(PARAM_NAME_DEVICE)
        public void setDevice(Device device) {
            mDevice = device;
        }

        /**
         * Returns true unconditionally, so a null Device or a version of 0 still passes.
         */
        @Override @JsonIgnore
        protected boolean isValid() {
            return true;
        }

        /**
         * Carries its own ignoreUnknown, because the outer annotations do not cover nested
         * objects.
         */
        @JsonIgnoreProperties(ignoreUnknown=true)
        public static class Device {
            private static final String PARAM_NAME_ID = "ID";
            private static final String PARAM_NAME_TYPE = "Type";
            private static final String PARAM_NAME_MODEL = "Model";
            private static final String PARAM_NAME_OS = "OS";

            @JsonProperty(PARAM_NAME_ID)
            private String mId;

            @JsonProperty(PARAM_NAME_TYPE)
            private String mType;

            @JsonProperty(PARAM_NAME_MODEL)
            private String mModel;

            @JsonProperty(PARAM_NAME_OS)
            private String mOS;

            public Device() { super(); }

            public Device(String id, String type, String model, String os) {
                super();
                mId = id;
                mType = type;
                mModel = model;
                mOS = os;
            }

            @JsonProperty(PARAM_NAME_ID)
            public String getId() {
                return mId;
            }

            @JsonProperty(PARAM_NAME_ID)
            public void setId(String id) {
                mId = id;
            }

            @JsonProperty(PARAM_NAME_TYPE)
            public String getType() { return mType; }

            @JsonProperty(PARAM_NAME_TYPE)
            public void setType(String type) {
                mType = type;
            }

            @JsonProperty(PARAM_NAME_MODEL)
            public String getModel() {
                return mModel;
            }

            @JsonProperty(PARAM_NAME_MODEL)
            public void setModel(String model) {
                mModel = model;
            }

            @JsonProperty(PARAM_NAME_OS)
            public String getOS() { return mOS; }

            @JsonProperty(PARAM_NAME_OS)
            public void setOS(String oS) {
                mOS = oS;
            }
        }
    }
}
