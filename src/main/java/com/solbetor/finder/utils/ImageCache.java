/*
 * Loads remote images as Drawables and keeps them in a process-wide cache of weak references keyed
 * by the MD5 hex of a local URL. loadSync chooses between three sources: the in-memory entry, a
 * file in the app cache directory named by the same hash, and a fresh download. It uses the
 * default shared preferences to remember which remote URL each local URL last pointed to.
 * loadAsync reads that remembered value and hands it to loadSync, and a single lock object guards
 * the in-memory map.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ImageCache {

	public interface ImageCallback {

		public void onImageLoaded(Drawable imageDrawable, String imageUrl);

	}

	private static ImageCache instance = null;

	/**
	 * Lazily creates the single instance; the method is synchronized, so concurrent first calls
	 * build only one.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();

		return instance;
	}

	private ImageCache() {
		createImageCache();
	}

	/**
	 * Guards the cache map; addDrawableToCache takes no lock by itself, so callers must hold this
	 * one around it.
	 */
	private final Object lock = new Object();

	/**
	 * Hashes the URL bytes, in the platform default charset, with MD5 and prints the digest as a
	 * signed hex number, so the result can start with a minus sign and has no leading zeros. If
	 * MD5 is unavailable, the URL itself is returned as the key.
	 */
	public String getHash(String imageUrl) {
		String hashedUrl = imageUrl;
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(imageUrl.getBytes());
			byte[] digest = m.digest();
			BigInteger bigInt = new BigInteger(digest);
			hashedUrl = bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
		}

		return hashedUrl;
	}

	/**
	 * Keys are getHash values; the weak references let the garbage collector drop drawables, so a
	 * present key does not guarantee an image.
	 */
	private HashMap<String, WeakReference<Drawable>> cache;

	private HashMap<String, ArrayList<ImageCallback>> callbacks;

	/**
	 * Expects an already hashed key. A cleared reference yields null and its entry is removed, so
	 * later lookups miss at once.
	 */
	public Drawable drawableFromCache(String remoteUrl) {
		synchronized (lock) {
			Drawable result = null;
			if (cache.containsKey(remoteUrl)) {
				WeakReference<Drawable> drawable = cache.get(remoteUrl);
				if (drawable != null) {
					result = drawable.get();
					if (result == null) {
						cache.remove(remoteUrl);
					}
				}
			}
			return result;
		}
	}

	public Drawable loadSync(String cachedVersion, String remoteUrl, String localUrl, Context context) throws FileNotFoundException {
		Drawable drawable = null;
		try {
			// If there is a cached version of the URL and it has the same remote URL
			// load the cached version, otherwise load and store the new image
			if (cachedVersion != null && remoteUrl.equals(cachedVersion)) {
				drawable = drawableFromCache(getHash(localUrl));
			}
			File image = new File(context.getCacheDir(), getHash(localUrl));
			long imageModifed = image.lastModified();
			Date now = new Date();
			long currentTime = now.getTime();
			if (drawable == null) {
				boolean newImage = false;
				// A changed or unknown remote URL invalidates the stored file; newImage is true
				// only when an existing file was actually deleted.
				if (cachedVersion == null || !remoteUrl.equals(cachedVersion)) {
					newImage = image.delete();
				}
				// If it's a new image, we're going to cache it
				if (cachedVersion != null) {
					if (newImage || !image.exists()) {
						URL url = new URL(remoteUrl);
						URLConnection connection = url.openConnection();
						InputStream inputStream = connection.getInputStream();
						try {
						// createNewFile returns false if the file already exists, and then nothing
						// is written.
						if (image.createNewFile()) {
							FileOutputStream outStream = new FileOutputStream(image);
							int readBytes = 0;
							byte[] buffer = new byte[256];
							while ((readBytes = inputStream.read(buffer)) > 0) {
								outStream.write(buffer, 0, readBytes);
							}
							outStream.flush();
							outStream.close();
						}
						} finally {
							inputStream.close();
						}
					}
					// Load drawable from the file
					try {
						FileInputStream inputStrem = new FileInputStream(image.getAbsolutePath());
						try {
							drawable = Drawable.createFromResourceStream(context.getResources(), null, inputStrem, localUrl, null);
						} finally {
							inputStrem.close();
						}
					} catch (NullPointerException e) {
						drawable = Drawable.createFromPath(image.getAbsolutePath());
						image.delete();
					}
				}// If it's a non-cached image, load it directly and do not store it
				else {
					// Load drawable directly from the connection
					URL url = new URL(remoteUrl);
					URLConnection connection = url.openConnection();
					InputStream inputStream = connection.getInputStream();
					try {
						drawable = Drawable.createFromResourceStream(context.getResources(), null, inputStream, "src", null);
					} catch (NullPointerException e) {
						drawable = Drawable.createFromStream(inputStream, "src");
						// Rebuild the drawable from its bitmap with a fixed density
						if (drawable != null) {
							Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
							bitmap.setDensity(1);
							drawable = new BitmapDrawable(context.getResources(), bitmap);
						}
					}
				}
				// Add the image to the image cache and remember its remote URL
				synchronized (lock) {
					addDrawableToCache(localUrl, drawable);
				}
				// Storing localUrl mapped to remoteUrl lets the next call with the same remote URL
				// take the memory-cache branch.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
				editor.putString(localUrl, remoteUrl);
				editor.commit();
			}

		} catch (RuntimeException e) {
			// Runtime failures are passed on to the caller
			throw e;
		} catch (Exception e) {
			// Log a corrupted or not-found image and go on
			Log.e(this.getClass().getName(), e.getMessage(), e);
		}
		// Whatever was loaded, possibly null, goes through UIUtils.checkFailedImage before it is
		// returned.
		return UIUtils.checkFailedImage(drawable, context);
	}

	/**
	 * Hashes url itself, so callers pass the unhashed local URL, as loadSync does.
	 */
	public void addDrawableToCache(String url, Drawable drawable) {
		String key = getHash(url);
		cache.put(key, new WeakReference<Drawable>(drawable));
	}

	private void createImageCache() {
		cache = new HashMap<String, WeakReference<Drawable>>();
		callbacks = new HashMap<String, ArrayList<ImageCallback>>();
	}

	/**
	 * Runs loadSync on the calling thread with the remote URL last stored for localUrl; a missing
	 * preference becomes a non-null default, so loadSync takes its file-caching branch. Returns
	 * null when localUrl is null, and an empty BitmapDrawable when the file is not found.
	 */
	public Drawable loadAsync(String remoteUrl, String localUrl, ImageCallback callback, Context context) {
		Drawable drawable = null;
		if (localUrl != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			String cachedVersion = pref.getString(localUrl, "");
			try {
				drawable = loadSync(cachedVersion, remoteUrl, localUrl, context);
			} catch (FileNotFoundException e) {
				drawable = new BitmapDrawable();
			}
		}
		return drawable;
	}
}
