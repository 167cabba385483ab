/*
 * Checks that the bundled brand configuration loads into the app's static settings.
 * AppSettings.init and InitScreen.setBasicSettings fill GlobalVars.brandStyles and the AppSettings
 * fields, which the later assertions read back: server URLs, button lists, strings and per-brand
 * maps. Each test starts from cleared statics, so its result does not depend on what an earlier
 * test loaded. The last test rebuilds the raw resource from the JSON source and requires it to
 * match byte for byte.
 */
package com.solbetor.finder.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.GoogleDirectionsLoader;
import com.solbetor.finder.loaders.SupportJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.screens.InitScreen;

import DaldeVo.BrandStylesGenerator;

/** The shipped brand configuration (res/raw/brand_styles4, made from src/main/config/brand_styles.json). */
@RunWith(RobolectricTestRunner.class)
public class BrandStylesTest {

	static final String STAND_IN = "http://127.0.0.1:8088";

	Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Clearing the loaded flag and the parsed configuration makes each test load the
		// configuration itself. Otherwise it could pass on state left by another test.
		AppSettings.inited = false;
		GlobalVars.brandStyles = null;
	}

	/**
	 * Reads the whole stream and closes it. With a 4096-byte buffer, read never returns 0, so the
	 * loop ends only at end of stream (-1).
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void initReadsTheShippedConfiguration() {
		// init returns true when it loads, and it also sets the inited flag that the next line
		// checks.
		assertTrue(AppSettings.init(context));
		assertTrue(AppSettings.inited);
		assertEquals(1, GlobalVars.brandStyles.defaultBrand);
		assertEquals(1, GlobalVars.getNetworkID(context));

		// the loaders' addresses: the stand-in server, the same as the host strings
		assertEquals(STAND_IN, StagingUtils.getURL());
		assertEquals(STAND_IN, StagingUtils.getVegasURL2());
		assertEquals(STAND_IN, "http://" + context.getString(R.string.host));
		assertEquals(STAND_IN, "http://" + context.getString(R.string.product_server));
		// Only the prefix is compared, because the query goes on with the origin "a" and
		// destination "b".
		assertTrue(new GoogleDirectionsLoader("a", "b", null, null, context).generateUrlString(context)
				.startsWith(STAND_IN + "/maps/api/directions/json?origin="));
		assertEquals(STAND_IN + "/Services/MobileApp/SubmitSupportRequest",
				new SupportJSONLoader(null, null, null, context).generateUrlString(context));

		// buttons, tabs and games as configured
		assertArrayEquals(new int[] {1, 7, 3, 5, 12, 2, 6, 4, 8, 13, 9, 19, 11}, AppSettings.mainScreenButtonsList);
		// assertArrayEquals compares position by position, so these lists check the configured
		// order as well as the membership.
		assertArrayEquals(new int[] {17, 9, 10, 20, 21}, AppSettings.moreScreenButtonsList);
		assertArrayEquals(new int[] {1, 2, 3}, AppSettings.vegasGamesOn);
		assertTrue(AppSettings.usesTabs);
		assertTrue(AppSettings.hasFeedbackTab);
		assertTrue(AppSettings.isProd);
		assertEquals("home", AppSettings.startScreen);

		// what setBasicSettings and resetSettings set
		Object[] fields = {AppSettings.addToFavorites, AppSettings.setFavoritesText, AppSettings.scannerManualInputTitle,
				AppSettings.setStationAsFavoriteMessage, AppSettings.removeFromFavorites, AppSettings.searchBarHint,
				AppSettings.rewardsNotifier, AppSettings.stationScreenPromotions, AppSettings.phonePrepend,
				AppSettings.rewardsPassword2Title, AppSettings.rewardsPassword2Message, AppSettings.rewardsPassword2Invalid,
				AppSettings.reinitMessage, AppSettings.leaderScreenAllGamesText, AppSettings.gpsOnText, AppSettings.gpsOffText,
				AppSettings.pushOnText, AppSettings.pushOffText, AppSettings.vegasSocialNoLoginTitle,
				AppSettings.vegasSocialNoLoginMessage, AppSettings.stationScreenStationServices, AppSettings.scannerWarningTitle,
				AppSettings.scannerWarningText, AppSettings.menuSubtitle, AppSettings.mainFeedbackPhoneNumber,
				AppSettings.startScreen, AppSettings.longPressMenuText, AppSettings.centerStoreLayout, AppSettings.vegasLoginType,
				AppSettings.VegasEffectBubblePopPlayText, AppSettings.VegasEffectBubblePopPlayText2, AppSettings.cloudPos,
				AppSettings.creditsPos, AppSettings.creditsWonPos, AppSettings.popsLeftPos,
				AppSettings.mainScreenButtonsExtraPadding, AppSettings.badImageVersionCodes, AppSettings.contextMenuListItems};
		// The index in the message points into the array above. For example, "field 3" means
		// setStationAsFavoriteMessage is null.
		for (int i = 0; i < fields.length; i++) {
			assertNotNull("field " + i, fields[i]);
		}
		assertEquals("Station", AppSettings.stationDescriptionSingular);
		assertEquals("Food Menu", AppSettings.longPressMenuText);
		// The brands map holds the string key "versions" next to the numeric brand keys. Its
		// "Styles" entry is stored as an Integer.
		assertEquals(1, ((Integer) GlobalVars.brandStyles.brands.get("versions").get("Styles")).intValue());
		assertEquals(3.0, ((Double) UIUtils.getMapForBrand(-1).get("BounceSpeed")).doubleValue(), 0.0);
		assertNotNull(UIUtils.getData(-1, "logo_icon").colours);
	}

	@Test
	public void theAppsStartOrderReadsBothFiles() {
		// InitScreen reads brand_styles before its super.onCreate runs AppSettings.init, which reads brand_styles4
		InitScreen.setBasicSettings(context, false);
		assertNotNull(GlobalVars.brandStyles);
		assertEquals(STAND_IN, GlobalVars.brandStyles.brands.get(1).get("WebUrl"));
		// Calling init after setBasicSettings must still succeed and still give the same URL.
		assertTrue(AppSettings.setBasicSettings());
		assertTrue(AppSettings.init(context));
		assertEquals(STAND_IN, StagingUtils.getURL());
	}

	@Test
	public void initResponseMadeBeforeAnyConfigurationKeepsItsSettingVersions() {
		Map<String, Object> strings = new HashMap<String, Object>();
		// The values are doubles, the way parsed JSON numbers arrive. Version 4.0 must be stored
		// as Integer 4 under versions/Strings.
		strings.put("Version", 4.0);
		strings.put("BrandId", 1.0);
		Map<String, Object> response = new HashMap<String, Object>();
		response.put("Strings", new ArrayList<Object>(Arrays.asList(strings)));
		// brandStyles is null here because of setUp, so useValues must create the versions map
		// itself rather than update an existing one.
		new InitJSONEntry(new Action("init", null, context), context).useValues(response, context);
		assertEquals(4, ((Integer) GlobalVars.brandStyles.brands.get("versions").get("Strings")).intValue());
	}

	@Test
	public void aDeletedCachedConfigurationIsGone() {
		assertTrue(AppSettings.init(context));
		// Round trip under one file name: save, load (present), delete, load again (null).
		UIUtils.saveFile(GlobalVars.brandStyles, "brandStyles2", context);
		assertNotNull(UIUtils.loadFile("brandStyles2", context));
		UIUtils.deleteFile("brandStyles2", context);
		assertNull(UIUtils.loadFile("brandStyles2", context));
	}

	@Test
	public void bothRawFilesAreWhatTheGeneratorMakesFromTheJson() throws Exception {
		// The two raw resources must be byte-identical. Then the bytes made from the JSON source
		// must equal the shipped file.
		byte[] shipped = read(context.getResources().openRawResource(R.raw.brand_styles4));
		assertArrayEquals("brand_styles and brand_styles4 differ", shipped,
				read(context.getResources().openRawResource(R.raw.brand_styles)));
		Reader json = new InputStreamReader(new FileInputStream(new File(BrandStylesGenerator.DEFAULT_SOURCE)),
				StandardCharsets.UTF_8);
		byte[] made = BrandStylesGenerator.serialize(BrandStylesGenerator.toConfigs(BrandStylesGenerator.parse(json),
				BrandStylesGenerator.DEFAULT_SOURCE));
		json.close();
		// The generator output is the expected value, so a failure shows that the shipped resource
		// differs from what the JSON produces.
		assertArrayEquals("res/raw/brand_styles4 is out of date: run DaldeVo.BrandStylesGenerator (src/main/config/README.md)",
				made, shipped);
	}
}
