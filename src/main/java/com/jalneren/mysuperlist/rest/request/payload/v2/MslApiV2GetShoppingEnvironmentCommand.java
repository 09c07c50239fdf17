/*
 * Version-2 command with type "GetShoppingEnvironment" that describes the calling device through a
 * nested Device object written under "Device". The five-string constructor builds that Device
 * directly. The Device class is public and static and is also used by MslSocialConnectCommand, so
 * changing its JSON keys changes both requests. isValid returns true for every instance, including
 * one whose Device is null.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2GetShoppingEnvironmentCommand extends MslApiV2BaseCommand {
    @JsonProperty("Device")
    private Device mDevice;

    @JsonProperty("Device")
    public Device getDevice() {
        return mDevice;
    }

    @JsonProperty("Device")
    public void setDevice(Device device) {
        mDevice = device;
    }


    // Ignore this 'get property' method for Jackson.
    @Override
    @JsonIgnore
    protected boolean isValid() {
        return true;
    }


    /**
     * Leaves both the command type and Device null. Unlike the parameterless command classes, this
     * no-arg constructor sets no type.
     */
    public MslApiV2GetShoppingEnvironmentCommand() {
    }

    public MslApiV2GetShoppingEnvironmentCommand(String uniqueId, String type, String model, String os,
                                                 String scale) {
        super("GetShoppingEnvironment");
        // Arguments pass positionally as id, type, model, os, scale. All five are strings, so a
        // swap compiles silently.
        mDevice = new Device(uniqueId, type, model, os, scale);
    }


    /**
     * Five-string holder written with the keys "ID", "Type", "Model", "OS" and "Scale". No value
     * is checked or normalized here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Device {
        @JsonProperty("ID")
        private String mId;
        @JsonProperty("Type")
        private String mType;
        @JsonProperty("Model")
        private String mModel;
        @JsonProperty("OS")
        private String mOS;
        @JsonProperty("Scale")
        private String mScale;

        /**
         * No-arg constructor that Jackson needs to deserialize a Device.
         */
        public Device() {
        }

        public Device(String id, String type, String model, String os, String scale) {
            this.mId = id;
            this.mType = type;
            this.mModel = model;
            this.mOS = os;
            this.mScale = scale;
        }

        @JsonProperty("ID")
        public String getId() {
            return mId;
        }

        @JsonProperty("ID")
        public void setId(String id) {
            this.mId = id;
        }

        @JsonProperty("Type")
        public String getType() {
            return mType;
        }

        @JsonProperty("Type")
        public void setType(String type) {
            mType = type;
        }

        @JsonProperty("Model")
        public String getModel() {
            return mModel;
        }

        @JsonProperty("Model")
        public void setModel(String model) {
            mModel = model;
        }

        @JsonProperty("OS")
        public String getOS() {
            return mOS;
        }

        @JsonProperty("OS")
        public void setOS(String os) {
            mOS = os;
        }

        @JsonProperty("Scale")
        public String getScale() {
            return mScale;
        }

        @JsonProperty("Scale")
        public void setScale(String scale) {
            mScale = scale;
        }
    }
}
