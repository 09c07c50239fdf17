/*
 * Trampoline activity that takes an incoming launch, passes its extras to the Appoxee manager,
 * forwards the user and then finishes itself. gotoSplash builds an intent for SplashScreen and
 * lets updateNewIntentWithAppoxeeDeeplinkFields copy a push "url" into the intent's data and a
 * numeric "banner" into an extra, reading the source extras through a copy with lower-cased keys.
 * When there is no push url and the intent's data has a scheme other than http, MslDeeplinkManager
 * rewrites the URI and the target changes to MainActivity. The Appoxee manager's onStart and
 * onStop follow this activity's own start and stop.
 */
package com.jalneren.mysuperlist.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;

import java.util.Set;

//=================================================================================================
public class DeeplinkActivity extends MslBaseFragmentActivity
{

	//=============================================================================================

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        MslGlobals.MslAppoxeeManager.parseExtraFields(getIntent().getExtras());
    }

    @Override
	protected void onStart()
    {
		super.onStart();

        MslGlobals.MslAppoxeeManager.onStart();
	}

	//---------------------------------------------------------------------------------------------

	@Override
	protected void onStop()
    {
		super.onStop();

        MslGlobals.MslAppoxeeManager.onStop();
	}

	//=============================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

        // Extras are parsed before gotoSplash runs, because gotoSplash finishes this activity
        // right after starting the next one.
        MslGlobals.MslAppoxeeManager.parseExtraFields(getIntent().getExtras());
        gotoSplash();
	}

    //---------------------------------------------------------------------------------------------

    private void gotoSplash()
    {
        Intent intent = getIntent();
        Intent newIntent = MslIntentGenerator.Generate(this, SplashScreen.class);
        Uri deeplinkDataUri = newIntent.getData();
        // Any scheme that starts with "http" (so both http and https) goes down the splash path
        // unchanged. Only other schemes, such as the app's own, count as deeplinks here.
        boolean isDeeplink = (null != deeplinkDataUri) && !deeplinkDataUri.getScheme().startsWith("http");

        // The Appoxee update is the left operand of &&, so it always runs and copies url and
        // banner fields even for plain launches. A push url wins: the intent keeps SplashScreen as
        // its target, with that url as data. Only when there is no push url is a custom-scheme
        // link converted and sent to MainActivity, e.g. a Shelf link whose last segment is 17.
        if (false == updateNewIntentWithAppoxeeDeeplinkFields(intent, newIntent) && isDeeplink)
        {
            newIntent.setData(MslDeeplinkManager.getInstance().convertDeeplinkFormat(deeplinkDataUri, this));
            newIntent.setClass(this, MainActivity.class);
        }

        startActivity(newIntent);
        // Finishing removes this activity from the back stack, so Back does not return to it.
        finish();
    }

	//=============================================================================================

    static private boolean updateNewIntentWithAppoxeeDeeplinkFields(Intent fromIntent, Intent toIntent)
    {
        boolean isAppoxeeDeeplink = false;
        Bundle fromIntentExtras = extractIntentExtrasAndLowerCaseAllKeys(fromIntent);
        String appoxeeDeeplink = fromIntentExtras.getString("url");
        String bannerID = fromIntentExtras.getString("banner");

        // A blank url, including one that is only whitespace, leaves the intent's data untouched
        // and makes the method return false.
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(appoxeeDeeplink))
        {
            isAppoxeeDeeplink = true;
            toIntent.setData(Uri.parse(appoxeeDeeplink.trim()));
        }

        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(bannerID))
        {
            try
            {
                // The banner id is trimmed and stored as an int extra, so " 42 " becomes 42. Text
                // such as "abc" throws, is logged remotely, and no banner extra is added.
                toIntent.putExtra("banner", Integer.parseInt(bannerID.trim()));
            }
            catch (NumberFormatException ex)
            {
                MslLogger.getInstance().logRemoteException(ex);
            }
        }

        return isAppoxeeDeeplink;
    }

    //---------------------------------------------------------------------------------------------

    // Appoxee may use non lower case keys in the json object it returns which are translated to keys in the
    // extras object (of the new intent from the push notification opening). So all String extras are copied
    // with lower cased keys, letting the appoxee specific keys (url and banner) be looked up in any case.
    static private Bundle extractIntentExtrasAndLowerCaseAllKeys(Intent fromIntent)
    {
        // Non-String extras are dropped. Keys that differ only in case collapse to one, and the
        // last one seen in key-set iteration wins. With no extras the result is an empty Bundle,
        // so callers get null from getString.
        Bundle extrasLowerCased = new Bundle();
        Bundle extras = fromIntent.getExtras();

        if (null != extras)
        {
            Set<String> keySet = extras.keySet();

            for (String key : keySet)
            {
                Object value = extras.get(key);

                if (value instanceof String)
                {
                    extrasLowerCased.putString(key.toLowerCase(), (String)value);
                }
            }
        }

        return extrasLowerCased;
    }

	//=============================================================================================

	@Override
	protected MslTrackPageViewEntity getPageViewEntity()
	{
		return new MslTrackPageViewEntity("Deeplink");
	}

	//=============================================================================================

}
