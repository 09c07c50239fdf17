package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Json data model used by the Planogram Feed Properties (aka 'departments') in de-serialization and serialization.
 * The class describes the format of the Json node holding the Planogram Feed's meta-data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanogramFeedProperties extends FeedProperties
{
	/**
	 * Json name of the node holding the feed's meta-data.
	 */
	private static final String PROPERTY_NAME_METADATA = "Metadata";

	//
	// Feed's meta-data Json node, described in PlanogramFeedMetadata class.
	//
	@JsonProperty(PROPERTY_NAME_METADATA)
	private PlanogramFeedMetadata mMetadata;

	public PlanogramFeedProperties()
	{
	}

	@Override
	@JsonIgnore
	protected FeedMetadata getABSFeedMetadata()
	{
		return getMetadata();
	}

	@JsonProperty(PROPERTY_NAME_METADATA)
	public PlanogramFeedMetadata getMetadata()
	{
		return mMetadata;
	}

	@JsonProperty(PROPERTY_NAME_METADATA)
	public void setMetadata(PlanogramFeedMetadata metadata)
	{
		mMetadata = metadata;
	}
}
