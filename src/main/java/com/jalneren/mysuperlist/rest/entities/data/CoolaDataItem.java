/*
 * Empty abstract base for the CoolaData item types, set to ignore unknown JSON keys.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CoolaDataItem {
}
