package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;

/**
 * Json data model used by the Planogram Feed in de-serialization and serialization
 *
 * The following class describes the format/type of Planogram Feed objects (aka 'departments').
 *
 * The 'departments' are arranged in a tree, each department node holding its direct children.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanogramFeedData extends FeedData
{
	//
	// Drill down to property names from the root of the Planogram Feed Data Json tree.
	//
	private static final String PROPERTY_NAME_DEPARTMENTS = "Departments";
	/**
	 * Json name of the list of departments removed from the feed, read separately from the
	 * "Departments" tree.
	 */
	private static final String PROPERTY_NAME_REMOVED_DEPARTMENTS = "RemovedDepartments";

	//
	// The feed's departments tree
	//
	@JsonProperty(PROPERTY_NAME_DEPARTMENTS)
	private List<FeedDepartment> mDepartments;

	//
	// The departments removed from the feed
	//
	@JsonProperty(PROPERTY_NAME_REMOVED_DEPARTMENTS)
	private List<FeedDepartment> mRemovedDepartments;

	/**
	 * Jackson builds the object through this no-argument constructor and then fills it through the
	 * setters.
	 */
	public PlanogramFeedData()
	{
	}

	/**
	 * The field and both accessors carry the same Json name so Jackson treats them as one
	 * property; renaming only one of them would split it into two.
	 */
	@JsonProperty(PROPERTY_NAME_DEPARTMENTS)
	public List<FeedDepartment> getDepartments()
	{
		// Null when the feed has no "Departments" property. The list itself is returned, so
		// callers' changes show in this object.
		return mDepartments;
	}

	@JsonProperty(PROPERTY_NAME_DEPARTMENTS)
	public void setDepartments( List<FeedDepartment> departments )
	{
		mDepartments = departments;
	}

	@JsonProperty(PROPERTY_NAME_REMOVED_DEPARTMENTS)
	public List<FeedDepartment> getRemovedDepartments()
	{
		return mRemovedDepartments;
	}

	@JsonProperty(PROPERTY_NAME_REMOVED_DEPARTMENTS)
	public void setRemovedDepartments( List<FeedDepartment> removedDepartments )
	{
		mRemovedDepartments = removedDepartments;
	}

	/**
	 * A department node of the Planogram Feed's departments tree.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FeedDepartment
	{
		//
		// Drill down to a department node properties.
		//
		protected static final String PROPERTY_NAME_FOLDER_DISPLAY_NAME = "FolderDisplayName";
		/**
		 * These Json names equal the ones in PlanogramFeedMetadata.FolderEntity, whose metadata
		 * map uses them as keys.
		 */
		protected static final String PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME = "FolderShortFriendlyName";
		protected static final String PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT = "FolderSerialInParent";
		protected static final String PROPERTY_NAME_FOLDER_CHILDREN = "FolderChildren";
		protected static final String PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE = "FolderProductTemplateByStore";

		//
		// Department node properties
		//
		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		private String mDisplayName;

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		private String mShortFriendlyName;

		/**
		 * A primitive int, so a node without this property reads as 0 and cannot be told apart
		 * from an explicit 0.
		 */
		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		private int mSerialInParent;

		/**
		 * Each child is again a FeedDepartment, so the tree is read recursively. The list stays
		 * null when the property is absent.
		 */
		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		private List<FeedDepartment> mDirectChildren;

		/**
		 * Declared as HashMap, so Jackson builds that type. The held map is returned itself, not a
		 * copy.
		 */
		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		private HashMap<String, int[]> mProductsByStore;

		public FeedDepartment()
		{
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		public String getDisplayName()
		{
			return mDisplayName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_DISPLAY_NAME )
		public void setDisplayName( String displayName )
		{
			mDisplayName = displayName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		public String getShortFriendlyName()
		{
			return mShortFriendlyName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SHORT_FRIENDLY_NAME )
		public void setShortFriendlyName( String shortFriendlyName )
		{
			mShortFriendlyName = shortFriendlyName;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		public int getSerialInParent()
		{
			return mSerialInParent;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_SERIAL_IN_PARENT )
		public void setSerialInParent( int serialInParent )
		{
			mSerialInParent = serialInParent;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		public List<FeedDepartment> getDirectChildren()
		{
			return mDirectChildren;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_CHILDREN )
		public void setDirectChildren( List<FeedDepartment> directChildren )
		{
			mDirectChildren = directChildren;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		public HashMap<String, int[]> getProductsByStore()
		{
			return mProductsByStore;
		}

		@JsonProperty( PROPERTY_NAME_FOLDER_PRODUCT_TEMPLATE_BY_STORE )
		public void setProductsByStore( HashMap<String, int[]> productsByStore )
		{
			mProductsByStore = productsByStore;
		}
	}
}
