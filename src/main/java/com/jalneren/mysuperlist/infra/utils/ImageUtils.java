/*
 * Routes all image loading through one shared Picasso instance, made from the application context
 * that MslGlobals holds. Each overload takes a source (file, resource id, string path or Uri) and
 * turns fade-in off. Target overloads stop there. ImageView overloads also clear the placeholder
 * and may add an error image, a placeholder resource or a completion callback. invalidateCache
 * drops a cached image so that the next load of the same Uri reads it again.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public final class ImageUtils {

  public static final String TAG = "ImageUtils";

  /**
   * Built in the static initializer, so MslGlobals must already hold the application context the
   * first time any ImageUtils member is used.
   */
  private static final Picasso sPicasso = Picasso.with(MslGlobals.GeneralAppInfo.getAppContext());

  private ImageUtils() {;}

  /**
   * Picasso keeps only a weak reference to a Target, so the caller must hold the Target strongly
   * until the load ends, or the result may never arrive.
   */
  public static void loadImage(final File file, Target target) {
    sPicasso.load(file).noFade().into(target);

  }

  public static void loadImage(final int resourceId, Target target) {
    sPicasso.load(resourceId).noFade().into(target);

  }

  public static void loadImage(final String path, Target target) {
    sPicasso.load(path).noFade().into(target);

  }

  public static void loadImage(final Uri uri, Target target) {
    sPicasso.load(uri).noFade().into(target);

  }

  /**
   * placeholder(null) sets no placeholder drawable, and with noFade the loaded image is put in
   * place without a transition.
   */
  public static void loadImage(final File file, ImageView target) {
    sPicasso.load(file).noFade().placeholder(null).into(target);

  }

  public static void loadImage(final int resourceId, ImageView target) {
    sPicasso.load(resourceId).noFade().placeholder(null).into(target);

  }

  public static void loadImage(final String path, ImageView target) {
    sPicasso.load(path).noFade().placeholder(null).into(target);

  }

  public static void loadImage(final Uri uri, ImageView target) {
    sPicasso.load(uri).noFade().placeholder(null).into(target);

  }

  public static void loadImage(final File file, ImageView target, final Drawable errorDrawable) {
    sPicasso.load(file).noFade().placeholder(null).error(errorDrawable).into(target);

  }

  public static void loadImage(final int resourceId, ImageView target, final Drawable errorDrawable) {
    sPicasso.load(resourceId).noFade().placeholder(null).error(errorDrawable).into(target);

  }

  public static void loadImage(final String path, ImageView target, final Drawable errorDrawable) {
    sPicasso.load(path).noFade().placeholder(null).error(errorDrawable).into(target);

  }

  public static void loadImage(final Uri uri, ImageView target, final Drawable errorDrawable) {
    sPicasso.load(uri).noFade().placeholder(null).error(errorDrawable).into(target);

  }

  public static void loadImage(final File file, ImageView target, final int errorResId) {
    sPicasso.load(file).noFade().placeholder(null).error(errorResId).into(target);

  }

  public static void loadImage(final int resourceId, ImageView target, final int errorResId) {
    sPicasso.load(resourceId).noFade().placeholder(null).error(errorResId).into(target);

  }

  public static void loadImage(final String path, ImageView target, final int errorResId) {
    sPicasso.load(path).noFade().placeholder(null).error(errorResId).into(target);

  }

  /**
   * Only this overload takes a placeholder resource, shown until the path loads; errorResId
   * replaces it if the load fails.
   */
  public static void loadImage(final String path, ImageView target, final int errorResId, final int placeholderResId) {
    sPicasso.load(path).noFade().placeholder(placeholderResId).error(errorResId).into(target);

  }

  /**
   * callback is told of success or error once the ImageView has been updated; on failure
   * errorResId is already applied.
   */
  public static void loadImage(final String path, ImageView target, final int errorResId, final Callback callback) {
    sPicasso.load(path).noFade().placeholder(null).error(errorResId).into(target, callback);

  }

  public static void loadImage(final String path, ImageView target, final Callback callback) {
    sPicasso.load(path).noFade().placeholder(null).into(target, callback);

  }

  public static void loadImage(final Uri uri, ImageView target, final int errorResId) {
    sPicasso.load(uri).noFade().placeholder(null).error(errorResId).into(target);

  }

  /**
   * Removes the memory-cache entry for this Uri, so the next loadImage with an equal Uri decodes
   * it again, for example after the file behind it was rewritten.
   */
  public static void invalidateCache(Uri pathUri) {
    sPicasso.invalidate(pathUri);
  }
}
