/*
 * Error screen that the API code opens on failure replies. It customizes UnexpectedErrorActivity
 * with the page-view name System/Oops and the oops_page_text string.
 */
package com.jalneren.mysuperlist.utils;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;

public class OopsActivity extends UnexpectedErrorActivity
{
    @Override
    protected MslTrackPageViewEntity getPageViewEntity()
    {
        return new MslTrackPageViewEntity("System/Oops");
    }

    @Override
    protected int getDescriptiveTextResId()
    {
        return R.string.oops_page_text;
    }
}
