/*
 * Builds the app's preference screen from the settings XML and drops each entry whose data the
 * shared init entry or app flags do not support. Clicks are routed through onPreferenceClick: some
 * open other screens, some toggle boolean keys in the default shared preferences, and some open a
 * single-choice dialog built by showChoiceDialog. Push and GPS toggles write the preference,
 * refresh the visible summary and then start or stop the matching service. The class also tracks
 * bitmaps created through its helper methods so they can be recycled when the activity is
 * destroyed.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solbetor.finder.R;
import com.solbetor.finder.DealsServiceLauncher;
import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.Brand;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;

import java.io.InputStream;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener, StandardInterface
{

	/**
	 * Default shared preferences of the application; every choice and toggle on this screen reads
	 * and writes here.
	 */
	SharedPreferences prefs;
	private Preference aboutPreference;
	private Preference amenitiesPreference;
	private Preference modePreference;
	private Preference distancePreference;
	private Preference pushPreference;
	private Preference gpsPreference;
	private Preference birthdatePreference;
	private Preference fuelPreference;
	private Preference brandPreference;
	private Preference socialPreference;
	/**
	 * Bitmaps made through the helpers below with caching requested; onDestroy recycles each one
	 * left in the list.
	 */
	private PArray bitmaps;

	/**
	 * True when opened with the SearchSettings extra, which trims the screen to search-related
	 * sections.
	 */
	private boolean searchSettings = false;

	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.settings);

		getResources();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		Bundle extras = this.getIntent().getExtras();
		// Reads the launching intent's extras directly, so this screen expects to be started with
		// an extras bundle.
		searchSettings = extras.getBoolean("SearchSettings", false);

		// setupPreferences must run first, because the summary refreshers write to pushPreference
		// and gpsPreference, which it looks up.
		setupPreferences();
		refreshPushSummary();
		refreshGpsSummary();

		bitmaps = new PArray();
	}

	private void setupPreferences()
	{
		fuelPreference = findPreference(this.getString(R.string.settings_fuel_type));
		fuelPreference.setOnPreferenceClickListener(this);

		brandPreference = findPreference(this.getString(R.string.settings_brand_type));
		brandPreference.setOnPreferenceClickListener(this);

		amenitiesPreference = findPreference(getString(R.string.settings_amenities));
		amenitiesPreference.setOnPreferenceClickListener(this);
		modePreference = findPreference(getString(R.string.settings_mode));
		modePreference.setOnPreferenceClickListener(this);

		distancePreference = findPreference(getString(R.string.settings_display_pref));
		distancePreference.setOnPreferenceClickListener(this);
		birthdatePreference = findPreference(getString(R.string.settings_birthdate));
		birthdatePreference.setOnPreferenceClickListener(this);

		// Category 0 holds the filter entries; the brand choice is shown only with three or more
		// brands, the fuel choice with two or more fuel types, and the mode entry with two or more
		// modes.
		if (GlobalVars.initEntry == null || GlobalVars.initEntry.brands == null || GlobalVars.initEntry.brands.length < 3)
			((PreferenceCategory) getPreferenceScreen().getPreference(0)).removePreference(brandPreference);

		if (GlobalVars.initEntry == null || GlobalVars.initEntry.fuelTypeFilters == null || GlobalVars.initEntry.fuelTypeFilters.length <= 1)
			((PreferenceCategory) getPreferenceScreen().getPreference(0)).removePreference(fuelPreference);
		// Amenities need both the app flag and at least one amenity filter.
		if (!AppSettings.hasAmenitiesFilter || GlobalVars.initEntry == null || GlobalVars.initEntry.amenitySearchFilters == null
				|| GlobalVars.initEntry.amenitySearchFilters.length == 0)
			((PreferenceCategory) getPreferenceScreen().getPreference(0)).removePreference(amenitiesPreference);

		if (GlobalVars.initEntry == null || GlobalVars.initEntry.modes == null || GlobalVars.initEntry.modes.length < 2)
			((PreferenceCategory) getPreferenceScreen().getPreference(0)).removePreference(modePreference);

		// Without birthdate support the whole birthdate section is removed from the root screen,
		// not just its entry.
		if (AppSettings.showBirthdate == false)
		{
			PreferenceScreen box = getPreferenceScreen();
			Preference tempPref = findPreference(getString(R.string.settings_birthdate_title));
			box.removePreference(tempPref);
		}

		aboutPreference = findPreference(getString(R.string.settings_about));
		aboutPreference.setOnPreferenceClickListener(this);

		socialPreference = findPreference(getString(R.string.settings_social_networks));
		socialPreference.setOnPreferenceClickListener(this);
		// The social entry is removed from both category 2 and category 1 when there are no social
		// networks or the app disables them.
		if ((GlobalVars.initEntry == null || GlobalVars.initEntry.socialNetworks == null || GlobalVars.initEntry.socialNetworks.length == 0)
				|| AppSettings.removeSocialNetworks)
		{
			((PreferenceCategory) getPreferenceScreen().getPreference(2)).removePreference(socialPreference);
			((PreferenceCategory) getPreferenceScreen().getPreference(1)).removePreference(socialPreference);
		}

		pushPreference = findPreference(getString(R.string.settings_push_notification));
		pushPreference.setOnPreferenceClickListener(this);
		gpsPreference = findPreference(getString(R.string.settings_gps));
		gpsPreference.setOnPreferenceClickListener(this);

		// The search variant removes whole sections from the root screen; removePreference ignores
		// keys that are not found.
		if (searchSettings)
		{
			removePreference(R.string.settings_birthdate_title);
			removePreference(R.string.settings_gps_section_title);
			removePreference(R.string.settings_support_title);
			removePreference(R.string.settings_dealers_title);
		}
	}

	/**
	 * Looks up the preference by the string resource's key and removes it from the root screen
	 * only, doing nothing when the key is not present there.
	 */
	public void removePreference(int ID)
	{
		PreferenceScreen pf = getPreferenceScreen();
		Preference pref = findPreference(this.getString(ID));
		if (pref != null)
			pf.removePreference(pref);
	}

	/**
	 * Opens a list dialog whose rows show titles and whose stored values are the matching ids,
	 * with the current value of prefKey pre-checked; titles and ids must be the same length.
	 */
	private void showChoiceDialog(String[] titles, String[] ids, String prefKey, String settingString)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = (View) inflater.inflate(R.layout.dialog_list, null);
		builder.setTitle(settingString);
		builder.setContentView(dialogView);

		ListView list = (ListView) dialogView.findViewById(R.id.dialog_list);
		list.setAdapter(new SettingsOptionAdapter(this, this, titles, ids, prefKey));

		// Starts one past the last row, so when no id matches the stored value, for example an
		// unset key read as an empty string, no real row ends up checked. With ids Kilometers and
		// Miles and a stored Miles, selected becomes 1.
		int selected = ids.length;
		//Set the item checked as we find it in the preferences
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i].equals(prefs.getString(prefKey, "")))
			{
				selected = i;
				break;
			}
		}
		list.setItemChecked(selected, true);

		SafeDialog dialog = builder.create(true, "");
		// The click listener gets the same key and ids, so a row position maps back to the id at
		// that index.
		SettingsOptionClickListener optionClickListener = new SettingsOptionClickListener(this, dialog, prefKey, ids);

		list.setOnItemClickListener(optionClickListener);

		dialog.show();
	}

	public boolean onPreferenceClick(Preference preference)
	{
		if (preference.equals(aboutPreference))
		{
			Intents nav = new Intents(this);
			nav.startAbout(this);
		}
		else if (preference.equals(socialPreference))
		{
			Intents nav = new Intents(this);
			nav.startSocialSettings(this);
		}
		else if (preference.equals(modePreference))
		{
			Intents nav = new Intents(this);
			nav.startMode(false, this);
		}
		else if (preference.equals(pushPreference))
		{
			togglePushRegistry();
		}
		else if (preference.equals(gpsPreference))
		{
			toggleGpsRegistry();
		}
		else if (preference.equals(fuelPreference))
		{
			// Titles and ids are built as parallel arrays, so row i shows the display name and
			// stores the feature id of fuel filter i.
			String[] titles = new String[GlobalVars.initEntry.fuelTypeFilters.length];
			String[] ids = new String[titles.length];

			for (int i = 0; i < titles.length; i++)
			{
				titles[i] = GlobalVars.initEntry.fuelTypeFilters[i].displayName;
				ids[i] = GlobalVars.initEntry.fuelTypeFilters[i].featureID;
			}
			this.showChoiceDialog(titles, ids, "fuel_preference", this.getString(R.string.settings_fuel_type_dialog_title));
		}
		else if (preference.equals(brandPreference))
		{
			String[] titles = new String[GlobalVars.initEntry.brands.length];
			String[] ids = new String[GlobalVars.initEntry.brands.length];
			for (int i = 0; i < GlobalVars.initEntry.brands.length; i++)
			{
				Brand curB = GlobalVars.initEntry.brands[i];
				titles[i] = curB.brandName;
				// Brand ids are turned into strings because the choice dialog compares and stores
				// string values.
				ids[i] = "" + curB.brandId;
			}

			this.showChoiceDialog(titles, ids, "CurrentBrand", this.getString(R.string.settings_brand_type_dialog_title));
		}
		else if (preference.equals(amenitiesPreference))
		{
			Intents nav = new Intents(this);
			nav.startAmenities(this, -1);
		}
		else if (preference.equals(distancePreference))
		{
			String[] titles = new String[]{"Kilometers","Miles"};
			String[] ids = new String[]{"Kilometers","Miles"};
			this.showChoiceDialog(titles, ids,"distance_string2", this.getString(R.string.settings_display_pref_title));
		}
		else if (preference.equals(birthdatePreference))
		{
			Intent dateIntent = new Intent(this, BirthdateScreen.class);
			dateIntent.putExtra("is_init", false);
			// Request code 1 is the code onActivityResult checks before finishing.
			startActivityForResult(dateIntent, 1);
		}
		// Returning true marks every click as handled, including ones matching no known entry.
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		super.onActivityResult(reqCode, resCode, data);
		// By Java precedence this reads as (request 1 with result 1) or any result 4; either
		// closes the settings screen.
		if (reqCode == 1 && resCode == 1 || resCode == 4)
			finish();
		if (resCode == 5)
			this.setResult(5);
	}

	private void refreshPushSummary()
	{
		// Push is treated as off when the key is unset, while GPS below is treated as on; the
		// toggles use the same defaults so they flip the value shown.
		if (prefs.getBoolean("pushRegistry", false))
			pushPreference.setSummary(AppSettings.pushOnText);
		else
			pushPreference.setSummary(AppSettings.pushOffText);
	}

	private void refreshGpsSummary()
	{
		if (prefs.getBoolean("gpsRegistry", true))
			gpsPreference.setSummary(AppSettings.gpsOnText);
		else
			gpsPreference.setSummary(AppSettings.gpsOffText);
	}

	private void togglePushRegistry()
	{
		// The stored value is written before the service call, so the summary already shows the
		// new state when push registration starts.
		if (prefs.getBoolean("pushRegistry", false))
		{
			setPushRegistry(false);
			unregisterPush();
		}
		else
		{
			setPushRegistry(true);
			registerPush(this);

		}

	}

	private void toggleGpsRegistry()
	{
		// Turning GPS off stops location updates at once; turning it on asks the shared handler
		// for active updates with this screen as context.
		if (prefs.getBoolean("gpsRegistry", true))
		{
			setGpsRegistry(false);
			GlobalVars.locationHandler.stopUpdates();
		}
		else
		{
			setGpsRegistry(true);
			GlobalVars.locationHandler.requestActiveUpdates(this);
		}
	}

	private void setPushRegistry(boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pushRegistry", value);
		// commit writes synchronously, so the summary refresh right after reads the new value.
		editor.commit();
		refreshPushSummary();
	}

	private void setGpsRegistry(boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("gpsRegistry", value);
		editor.commit();
		refreshGpsSummary();
	}

	/**
	 * Static so other code can start push registration with any Context.
	 */
	public static void registerPush(Context con)
	{
		DealsServiceLauncher.startPush(con);
	}

	public void unregisterPush()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Recycles every cached, non-null bitmap, then replaces the list so no recycled bitmap
		// stays referenced, and asks the VM to collect.
		for (int i = 0; i < bitmaps.getLength(); i++)
			if (bitmaps.get(i) != null)
				((Bitmap) bitmaps.get(i)).recycle();
		bitmaps = new PArray();
		System.gc();
	}

	/**
	 * Each factory helper below adds its result to the tracked list only when its cache flag is
	 * set, so the caller owns uncached bitmaps.
	 */
	public Bitmap decodeStream(InputStream stream, boolean cacheFlag)
	{
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		if(cacheFlag)
			bitmaps.add(bitmap);
		return bitmap;
	}

	public Bitmap decodeFile(String fileName, boolean cacheFlag)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		if (cacheFlag)
			bitmaps.add(bitmap);
		return bitmap;
	}

	public Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean cacheFlag)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		if (cacheFlag)
			bitmaps.add(bitmap);
		return bitmap;
	}

	public Bitmap decodeResource(Resources res, int id, boolean cacheFlag)
	{
		Bitmap curImg = BitmapFactory.decodeResource(res, id);
		// Adds the decoded bitmap to the tracked list whatever cacheFlag says.
		bitmaps.add(curImg);
		return curImg;
	}

	public Bitmap decodeByteArray(byte[] data, int offset, int length, boolean cacheFlag)
	{
		Bitmap res = BitmapFactory.decodeByteArray(data, offset, length);
		if (cacheFlag)
			bitmaps.add(res);
		return res;
	}

	public Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter, boolean cacheFlag)
	{
		Bitmap res = Bitmap.createBitmap(source, x, y, width, height, m, filter);
		if (cacheFlag)
			bitmaps.add(res);
		return res;
	}

	public Bitmap copyBitmap(Bitmap src, android.graphics.Bitmap.Config config, boolean isMutable, boolean shouldCache)
	{
		Bitmap res = src.copy(config, isMutable);
		if (shouldCache)
			bitmaps.add(res);
		return res;
	}

	/**
	 * Drops the bitmap from the tracked list when present, so onDestroy will not recycle it a
	 * second time, then recycles it; images not in the list are still recycled.
	 */
	public void recycleImage(Bitmap image)
	{
		int pos = bitmaps.getPos(image);
		if (pos >= 0)
			bitmaps.removeFast(pos);
		image.recycle();
	}
}
