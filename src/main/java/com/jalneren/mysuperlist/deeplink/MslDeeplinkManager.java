/*
 * Process-wide singleton that opens MainActivity, with or without a data URI, and rewrites
 * custom-scheme deeplinks into a form with one path segment and query parameters. The instance
 * lives in a nested holder class, so it is created on the first getInstance call under the JVM's
 * class-initialization guarantees.
 */
package com.jalneren.mysuperlist.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;

//=================================================================================================
public final class MslDeeplinkManager
{

	//=============================================================================================

	public static final String TAG = "MslDeeplinkManager";

	//=============================================================================================

	private static class MslDeeplinkManagerHolder
	{
		public static final MslDeeplinkManager INSTANCE = new MslDeeplinkManager();
	}
	
	//---------------------------------------------------------------------------------------------
	
	private MslDeeplinkManager()
	{
	}

	//=============================================================================================

	@SuppressWarnings("unused")
	public static MslDeeplinkManager getInstance()
	{
		return MslDeeplinkManagerHolder.INSTANCE;
	}
	
	//=============================================================================================

	@SuppressWarnings("unused")
	public void openDeeplink(Activity from)
	{
		// This overload uses MslIntentGenerator, while the one below builds a plain explicit
		// intent that carries only the given data.
		Intent intent = MslIntentGenerator.Generate(from, MainActivity.class);
		from.startActivity(intent);
	}
	
	//---------------------------------------------------------------------------------------------

	@SuppressWarnings("unused")
	public void openDeeplink(Activity from, Uri deeplinkData)
	{
		Intent intent = new Intent(from, MainActivity.class);
		intent.setData(deeplinkData);
		from.startActivity(intent);
	}

	//=============================================================================================

	public Uri convertDeeplinkFormat(Uri src, Context context)
	{
		// Rewrites only when the scheme equals scheme_jalneren ignoring case and the
		// authority names a known command. Otherwise src comes back unchanged.
		String scheme = src.getScheme();
		// For a link whose host part is "Shelf", the authority is "Shelf", which fromText matches
		// against the command names ignoring case.
		String commandTypeStr = src.getAuthority();
		EDeeplinkCommand cmd = EDeeplinkCommand.fromText(commandTypeStr);

		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(scheme) &&
			scheme.equalsIgnoreCase(context.getString(R.string.scheme_jalneren)) &&
			null != cmd
		)
		{
			Uri.Builder newDeeplinkFormat = new Uri.Builder();
			String lastPathSegment;
			newDeeplinkFormat.scheme(context.getString(R.string.scheme_jalneren));
			newDeeplinkFormat.appendPath(context.getString(R.string.path_jalneren));
			// The command value keeps the authority's original case, so "shelf" stays lower case
			// in the query.
			newDeeplinkFormat.appendQueryParameter("command", commandTypeStr);

			// Only SHELF replaces src, and its last path segment becomes the parameter: a Shelf
			// link with path /12/17 gives command=Shelf and parameter=17. For every other command,
			// NONE included, the builder is dropped and src comes back unchanged.
			switch (cmd)
			{
				case SHELF:
					lastPathSegment = src.getLastPathSegment();
					newDeeplinkFormat.appendQueryParameter("parameter", lastPathSegment);
					src = newDeeplinkFormat.build();
					break;

				// TODO - other commands
				case ADD_PRODUCT:
				case LIST:
				case PRODUCT:
				case RECIPE:
				case SCAN:
				case SEARCH:
				case TOPDEALS:
                case NONE:
				default:
					break;
			}
		}

		return src;
	}

	//=============================================================================================
}
