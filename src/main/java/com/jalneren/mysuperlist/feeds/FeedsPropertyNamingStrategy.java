/*
 * Jackson naming strategy that renames properties through a supplied map keyed by the default
 * property name. Fields, getters and setters all follow the same rule: a non-blank mapped value
 * replaces the name, and otherwise the superclass decides, which for the base Jackson strategy
 * means the default name unchanged. For example, with {"price":"p_val"} the property price is read
 * and written as p_val, while name stays name.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.util.Map;

public class FeedsPropertyNamingStrategy extends PropertyNamingStrategy
{
    public static final String TAG = "FeedsPropertyNamingStrategy";


//=====================================================================================================================

    private static final long serialVersionUID = 6120147117839188347L;

//=====================================================================================================================

    protected Map<String, String> mMetadataMapping;

//=====================================================================================================================

    public FeedsPropertyNamingStrategy(Map<String, String> metadataMapping)
    {
        // The map is kept by reference and must not be null, because every naming call looks names
        // up in it.
        mMetadataMapping = metadataMapping;
    }

//=====================================================================================================================

    @Override
    public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName)
    {
        String mMappedValuePropertyName = mMetadataMapping.get(defaultName);

        // Missing, empty or whitespace-only mapped values count as unmapped, so {"price":" "}
        // leaves price to the default handling.
        if (false == JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mMappedValuePropertyName))
        {
            mMappedValuePropertyName = super.nameForField(config, field, defaultName);
        }

        return mMappedValuePropertyName;
    }

//---------------------------------------------------------------------------------------------------------------------

    @Override
    public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName)
    {
        // Getters and setters use the same lookup, so one map entry renames a property for both
        // writing and reading.
        String mMappedValuePropertyName = mMetadataMapping.get(defaultName);

        if (false == JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mMappedValuePropertyName))
        {
            mMappedValuePropertyName = super.nameForGetterMethod(config, method, defaultName);
        }

        return mMappedValuePropertyName;
    }

//---------------------------------------------------------------------------------------------------------------------

    @Override
    public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName)
    {
        String mMappedValuePropertyName = mMetadataMapping.get(defaultName);

        if (false == JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mMappedValuePropertyName))
        {
            mMappedValuePropertyName = super.nameForSetterMethod(config, method, defaultName);
        }

        return mMappedValuePropertyName;
    }

//=====================================================================================================================
}
