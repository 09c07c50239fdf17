package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;

/**
 * The command response from the server when asking to get the on boarding flow images
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "GetOnBoardingFlow")
public class MslCommandResponseGetOnBoardingFlow extends MslCommandResponseV1 {

    /**
     * The android structure returned
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Android {

        /**
         * The structure name returned which has the intro array of strings (urls) of images
         */
        private static final String RESPONSE_PROPERTY_NAME_INTRO = "intro";

        /**
         * The intro images
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_INTRO)
        private ArrayList<String> mIntro;

        /**
         * @return the intro
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_INTRO)
        public ArrayList<String> getIntro() {
            // Image URLs in the order of the server's "intro" array, or null when that key is
            // absent.
            return mIntro;
        }

        /**
         * @param intro the intro to set
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_INTRO)
        public void setIntro(ArrayList<String> intro) {
            this.mIntro = intro;
        }

    }


    /**
     * The structure name returned which has the android structure
     */
    private static final String RESPONSE_PROPERTY_NAME_ANDROID = "androidHdpi";

    /**
     * The android structure returned by the server
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID)
    private Android mAndroid;

    /**
     * @return the android
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID)
    public Android getAndroid() {
        // Null when the response has no "androidHdpi" object. Unknown keys inside it are ignored.
        return mAndroid;
    }

    /**
     * @param android the android to set
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID)
    public void setAndroid(Android android) {
        this.mAndroid = android;
    }

}
