/*
 * Jackson-mapped bean for a feed's header: its type and mode as text, creation and expiration
 * dates, version, total parts and this part's number, the file name, and counts of new and removed
 * products. Each JSON name is held once in a constant and used on the field and on both its
 * accessors, so field, getter and setter bind to the same property. Unknown JSON properties are
 * ignored. Int fields missing from the JSON stay 0 and String fields stay null. Type and mode stay
 * plain strings, which EFeedType.fromText and EFeedMode.fromText can turn into enum constants.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedInfo
{
    /**
     * JSON property names, matched with Jackson's default case-sensitive rules, so a key spelled
     * "filename" in the input would not fill mFileName.
     */
    private static final String PROPERTY_NAME_CREATE_TIME_STAMP = "CreateTimestamp";
    private static final String PROPERTY_NAME_EXPIRATION_DATE = "ExpirationDate";
    private static final String PROPERTY_NAME_NEW_PRODUCTS_COUNT = "NewProductsCount";
    private static final String PROPERTY_NAME_REMOVED_PRODUCTS_COUNT = "RemovedProductsCount";
    private static final String PROPERTY_NAME_FILENAME = "FileName";
    private static final String PROPERTY_NAME_PARTS_COUNT = "PartsCount";
    private static final String PROPERTY_NAME_PART_NUMBER = "PartNumber";
    private static final String PROPERTY_NAME_TIME = "Time";
    private static final String PROPERTY_NAME_VERSION = "Version";
    private static final String PROPERTY_NAME_MODE = "Mode";
    private static final String PROPERTY_NAME_TYPE = "Type";
    private static final String PROPERTY_NAME_CREATE_DATE = "CreateDate";
//=====================================================================================================================

    @JsonProperty(PROPERTY_NAME_CREATE_TIME_STAMP)
    private String mCreateTimestamp;
    @JsonProperty(PROPERTY_NAME_EXPIRATION_DATE)
    private String mExpirationDate;
    /**
     * Paired with mPartNumber below; both default to 0 when the JSON leaves them out.
     */
    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    private int mPartsCount;
    @JsonProperty(PROPERTY_NAME_FILENAME)
    private String mFileName;
    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_COUNT)
    private int mRemovedProductsCount;
    @JsonProperty(PROPERTY_NAME_NEW_PRODUCTS_COUNT)
    private int mNewProductsCount;
    @JsonProperty(PROPERTY_NAME_MODE)
    private String mMode;
    @JsonProperty(PROPERTY_NAME_TYPE)
    private String mType;
    @JsonProperty(PROPERTY_NAME_VERSION)
    private int mVersion;
    @JsonProperty(PROPERTY_NAME_TIME)
    private String mTime;
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    private String mCreateDate;
    @JsonProperty(PROPERTY_NAME_PART_NUMBER)
    private int mPartNumber;

//=====================================================================================================================

    public FeedInfo()
    {
        // The no-argument constructor lets Jackson create the bean and then fill it through the
        // annotated setters or fields.
        super();
    }

    /**
     * Builds an info with six values set. Timestamps, expiration date, time, part number and
     * product counts keep their defaults of null or 0. The parameters share the field names, hence
     * the this. prefixes.
     */
    public FeedInfo(
            String mType,
            String mMode,
            String mCreateDate,
            int mVersion,
            int mPartsCount,
            String mFileName
    )
    {
        this.mType = mType;
        this.mMode = mMode;
        this.mCreateDate = mCreateDate;
        this.mVersion = mVersion;
        this.mPartsCount = mPartsCount;
        this.mFileName = mFileName;

    }

//=====================================================================================================================

    //CREATE_DATE
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public String getCreateDate()
    {
        return mCreateDate;
    }

    /**
     * Jackson calls each setter with the JSON value under the matching name. Any setter can also
     * be called directly, so the bean stays mutable after reading.
     */
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public void setCreateDate(String createDate)
    {
        this.mCreateDate = createDate;
    }
//---------------------------------------------------------------------------------------------------------------------

    //TIME
    @JsonProperty(PROPERTY_NAME_TIME)
    public String getTime()
    {
        return mTime;
    }

    @JsonProperty(PROPERTY_NAME_TIME)
    public void setTime(String time)
    {
        this.mTime = time;
    }

//---------------------------------------------------------------------------------------------------------------------

    //VERSION
    @JsonProperty(PROPERTY_NAME_VERSION)
    public int getVersion()
    {
        return mVersion;
    }

    /**
     * Version is read as an int. The mode and type setters just below accept any text, including
     * values that EFeedMode and EFeedType do not know.
     */
    @JsonProperty(PROPERTY_NAME_VERSION)
    public void setVersion(int feedVersion)
    {
        this.mVersion = feedVersion;
    }

//---------------------------------------------------------------------------------------------------------------------

    //FEED_TYPE
    @JsonProperty(PROPERTY_NAME_TYPE)
    public String getType()
    {
        return mType;
    }

    @JsonProperty(PROPERTY_NAME_TYPE)
    public void setType(String feedType)
    {
        this.mType = feedType;
    }

//---------------------------------------------------------------------------------------------------------------------

    //FEED_MODE
    @JsonProperty(PROPERTY_NAME_MODE)
    public String getMode()
    {
        return mMode;
    }

    @JsonProperty(PROPERTY_NAME_MODE)
    public void setMode(String feedMode)
    {
        this.mMode = feedMode;
    }

//---------------------------------------------------------------------------------------------------------------------

    //NEW_PRODUCTS_COUNT
    @JsonProperty(PROPERTY_NAME_NEW_PRODUCTS_COUNT)
    public int getNewProductsCount()
    {
        // Product counts are plain ints with no range check, and values from JSON are stored as
        // given.
        return mNewProductsCount;
    }

    @JsonProperty(PROPERTY_NAME_NEW_PRODUCTS_COUNT)
    public void setNewProductsCount(int newProductsCount)
    {
        this.mNewProductsCount = newProductsCount;
    }

//---------------------------------------------------------------------------------------------------------------------

    //REMOVED_PRODUCTS_COUNT
    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_COUNT)
    public int getRemovedProductsCount()
    {
        return mRemovedProductsCount;
    }

    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_COUNT)
    public void setRemovedProductsCount(int removedProductsCount)
    {
        this.mRemovedProductsCount = removedProductsCount;
    }

//---------------------------------------------------------------------------------------------------------------------

    //FILE_NAME
    @JsonProperty(PROPERTY_NAME_FILENAME)
    public String getFileName()
    {
        // The file name is stored as given. EFeedType.fromFileName can derive a feed type from it
        // by substring match.
        return mFileName;
    }

    @JsonProperty(PROPERTY_NAME_FILENAME)
    public void setFileName(String feedFileName)
    {
        this.mFileName = feedFileName;
    }

//---------------------------------------------------------------------------------------------------------------------

    //PARTS_COUNT
    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    public int getPartsCount()
    {
        return mPartsCount;
    }

    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    public void setPartsCount(int partsCount)
    {
        this.mPartsCount = partsCount;
    }

//---------------------------------------------------------------------------------------------------------------------
    //EXPIRATION_DATE
    @JsonProperty(PROPERTY_NAME_EXPIRATION_DATE)
    public String getExpirationDate()
    {
        return mExpirationDate;
    }

    @JsonProperty(PROPERTY_NAME_EXPIRATION_DATE)
    public void setExpirationDate(String expirationDate)
    {
        this.mExpirationDate = expirationDate;
    }

//---------------------------------------------------------------------------------------------------------------------
    //CREATE_TIME_STAMP
    @JsonProperty(PROPERTY_NAME_CREATE_TIME_STAMP)
    public String getCreateTimestamp()
    {
        // Creation timestamp, create date, time and expiration date are kept as raw strings; no
        // parsing or format check happens here.
        return mCreateTimestamp;
    }

    @JsonProperty(PROPERTY_NAME_CREATE_TIME_STAMP)
    public void setCreateTimestamp(String createTimestamp)
    {
        this.mCreateTimestamp = createTimestamp;
    }

//---------------------------------------------------------------------------------------------------------------------

    //PART_NUMBER
    @JsonProperty(PROPERTY_NAME_PART_NUMBER)
    public int getPartNumber()
    {
        return mPartNumber;
    }

    @JsonProperty(PROPERTY_NAME_PART_NUMBER)
    public void setPartNumber(int partNumber)
    {
        this.mPartNumber = partNumber;
    }

//=====================================================================================================================
}
