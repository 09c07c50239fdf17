package com.jalneren.mysuperlist.PlacesAutoComplete;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * URLs of the Google Places web API (address autocomplete and place details) and their download.
 */
public final class AutoComplete {

    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    /** The Places API key is not part of the sources. */
    private static final String PLACES_API_KEY = "PLACES_API_KEY_PLACEHOLDER";

    private AutoComplete() {
    }

    public static String getAutoCompleteUrl(String input) {
        return PLACES_API_BASE + "/autocomplete/json?input=" + encode(input) + "&types=geocode&sensor=false&key=" + PLACES_API_KEY;
    }

    public static String getPlaceDetailsUrl(String reference) {
        return PLACES_API_BASE + "/details/json?reference=" + encode(reference) + "&sensor=false&key=" + PLACES_API_KEY;
    }

    /**
     * Returns the body of a GET on the URL as text.
     */
    public static String downloadUrl(String strUrl) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } finally {
            urlConnection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
