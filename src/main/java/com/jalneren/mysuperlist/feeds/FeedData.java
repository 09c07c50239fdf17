/*
 * Empty Jackson base for feed payload types; unknown JSON properties are skipped on read.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FeedData
{
}
