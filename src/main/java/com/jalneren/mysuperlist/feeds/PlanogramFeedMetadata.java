/*
 * Maps the feed's metadata node, which holds one "FolderEntity" object with a string value for
 * each of the five department node properties. Jackson fills FolderEntity through its annotated
 * setters. The createMetadataMap override then flattens it into a map whose keys are the same JSON
 * property names that FeedDepartment uses on department nodes. A node property name can therefore
 * be looked up in the map to get its string value.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Json data model used by the Planogram Feed Metadata in de-serialization and serialization.
 * This Feed meta-data describes the department Feed node's named properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanogramFeedMetadata extends FeedMetadata
{
	/**
	 * JSON key of the single object in the metadata node; the other top-level keys are dropped
	 * because unknown properties are ignored.
	 */
	private static final String PROPERTY_NAME_FOLDER_ENTITY = "FolderEntity";

	//
	// The folder entity describing the department node properties
	//
	@JsonProperty(PROPERTY_NAME_FOLDER_ENTITY)
	private FolderEntity mFolderEntity;

	public PlanogramFeedMetadata()
	{
	}

	@JsonProperty(PROPERTY_NAME_FOLDER_ENTITY)
	public FolderEntity getFolderEntity()
	{
		return mFolderEntity;
	}

	@JsonProperty(PROPERTY_NAME_FOLDER_ENTITY)
	public void setFolderEntity( FolderEntity folderEntity )
	{
		mFolderEntity = folderEntity;
	}

	/**
	 * Create the metadata map from the feed metadata's folder entity
	 * @return  Map of feed's node property name to the folder entity's value for that property,
	 *          empty if there is no folder entity
	 */
	@Override
	protected Map<String, String> createMetadataMap()
	{
		// A new map is built on every call, so changes a caller makes to it do not reach this
		// object, and a later call rebuilds it from the current entity.
		Map<String, String> metadataMap = new HashMap<>();

		FolderEntity folderEntity = getFolderEntity();
		// The entity is null when the JSON had no "FolderEntity" key, or when it was set to null;
		// the map then comes back empty rather than null.
		if (folderEntity != null)
		{
			// All five keys are always put, even when a field is null, because HashMap accepts
			// null values. For example, an entity with only FolderDisplayName set yields five
			// entries, four of them mapping to null, so containsKey alone does not show that a
			// value exists.
			metadataMap.put( FolderEntity.PROPERTY_NAME_FOLDER_DISPLAY_NAME,
					folderEntity.getFolderDisplayName() );
			metadataMap.put( FolderEntity.PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME,
					folderEntity.getFolderShortFriendlyName() );
			metadataMap.put( FolderEntity.PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT,
					folderEntity.getFolderSerialInParent() );
			metadataMap.put( FolderEntity.PROPERTY_NAME_FOLDER_CHILDREN,
					folderEntity.getFolderChildren() );
			metadataMap.put( FolderEntity.PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE,
					folderEntity.getFolderProductTemplateByStore() );
		}
		return metadataMap;
	}

	/**
	 * Holds one string per department node property. Here even the serial, children and
	 * products-by-store entries are plain strings, unlike FeedDepartment, where they are int, list
	 * and map.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FolderEntity
	{
		//
		// Drill down to a department node properties.
		//
		protected static final String PROPERTY_NAME_FOLDER_DISPLAY_NAME = "FolderDisplayName";
		/**
		 * These key strings equal FeedDepartment's constants character for character, so the
		 * metadata map keys line up with the property names on department nodes; changing one side
		 * alone breaks that match.
		 */
		protected static final String PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME = "FolderShortFriendlyName";
		protected static final String PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT = "FolderSerialInParent";
		protected static final String PROPERTY_NAME_FOLDER_CHILDREN = "FolderChildren";
		protected static final String PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE = "FolderProductTemplateByStore";

		//
		// Department node properties
		//
		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		private String mFolderDisplayName;

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		private String mFolderShortFriendlyName;

		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		private String mFolderSerialInParent;

		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		private String mFolderChildren;

		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		private String mFolderProductTemplateByStore;

		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		public String getFolderDisplayName()
		{
			return mFolderDisplayName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		public void setFolderDisplayName( String folderDisplayName )
		{
			mFolderDisplayName = folderDisplayName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		public String getFolderShortFriendlyName()
		{
			return mFolderShortFriendlyName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		public void setFolderShortFriendlyName( String folderShortFriendlyName )
		{
			mFolderShortFriendlyName = folderShortFriendlyName;
		}
		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		public String getFolderSerialInParent()
		{
			return mFolderSerialInParent;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		public void setFolderSerialInParent( String folderSerialInParent )
		{
			mFolderSerialInParent = folderSerialInParent;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		public String getFolderChildren()
		{
			return mFolderChildren;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		public void setFolderChildren( String folderChildren )
		{
			mFolderChildren = folderChildren;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		public String getFolderProductTemplateByStore()
		{
			return mFolderProductTemplateByStore;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		public void setFolderProductTemplateByStore( String folderProductTemplateByStore )
		{
			mFolderProductTemplateByStore = folderProductTemplateByStore;
		}
	}
}
