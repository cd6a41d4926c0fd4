/*
 * Tests the main Settings screen and provides the helpers the other test classes use: launching
 * the app as the launcher would, opening a page from a row, reading the resource a background came
 * from or a typeface's font name, and draining the main looper. Before each test the local
 * app-list server is started so the exit dialog's more-apps list can load, and it is stopped
 * after. Store links are checked as VIEW intents built from STORE and a package name.
 */
package com.belvalix.love.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applist.AppListServer;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Prefix of a store page; the package name is appended to build the expected link.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private AppListServer appList;

	/** Starts the activity that the launcher starts for this package. */
	static Settings launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolving through the package manager checks that the launcher entry points at Settings;
		// the cast fails if it names another class.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (Settings) start(intent);
	}

	/** Opens the screen that a tap on the row starts from the given activity. */
	static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		// The started intent is taken off the queue and used to build the page, so whatever the
		// row put on it reaches the new activity.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Creates, starts and shows the activity that the intent names. */
	private static Activity start(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, and asSubclass fails if it is
		// not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Resource id that Robolectric records for the drawable the view's background was created
	 * from.
	 */
	static int drawableOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Family name Robolectric gives the view's typeface; callers compare its end with a font file
	 * name.
	 */
	static String fontOf(TextView view) {
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	/**
	 * Runs every task queued on the main looper, including ones posted from other threads, so
	 * their effects show before an assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void startAppList() throws Exception {
		// A fresh server for each test, since a test may stop it early to check the screen without
		// the list.
		appList = AppListServer.start();
	}

	@After
	public void stopAppList() throws Exception {
		appList.stop();
	}

	@Test
	public void launcherOpensSettingsWithStoredState() throws Exception {
		// With CHK_ENABLE 1 the launch must start MyService and show the lock as on; with 0 a new
		// launch must stop it.
		prefs.edit().putInt("CHK_ENABLE", 1).commit();
		Settings settings = launch();
		assertTrue(fontOf((TextView) settings.findViewById(R.id.txtSetDateMain)).endsWith("FONT5.TTF"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.relSetThemeMain).getVisibility());
		assertEquals(R.drawable.chek, drawableOf(settings.findViewById(R.id.btnEnaOnOff)));
		assertEquals(R.drawable.chek, drawableOf(settings.findViewById(R.id.btnVibOnOff)));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		prefs.edit().putInt("CHK_ENABLE", 0).commit();
		settings = launch();
		assertEquals(R.drawable.unchek, drawableOf(settings.findViewById(R.id.btnEnaOnOff)));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void lockRowTurnsTheLockOnThenOff() throws Exception {
		Settings settings = launch();
		// Clears the start recorded during launch so the assertion below sees only the one the row
		// click causes.
		shadowOf(app).clearStartedServices();
		View row = settings.findViewById(R.id.relEnabled);
		TextView state = settings.findViewById(R.id.txtEnaChk);

		row.performClick();
		assertEquals(1, prefs.getInt("CHK_ENABLE", 0));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.chek, drawableOf(settings.findViewById(R.id.btnEnaOnOff)));
		assertEquals("Enable", state.getText().toString());

		row.performClick();
		assertEquals(0, prefs.getInt("CHK_ENABLE", 1));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.unchek, drawableOf(settings.findViewById(R.id.btnEnaOnOff)));
		assertEquals("Disable", state.getText().toString());
	}

	@Test
	public void exitDialogListsMoreAppsAndItsButtonsWork() throws Exception {
		Settings settings = launch();
		// Polls settings.apps up to 100 times at 50 ms, about 5 s, until the list fetched in the
		// background is stored.
		for (int i = 0; i < 100 && settings.apps == null; i++) {
			Thread.sleep(50);
		}
		settings.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.viewExtra).getVisibility());
		ListView list = dialog.findViewById(R.id.listAdApp);
		ListAdapter adapter = list.getAdapter();
		// Three rows are expected: row 0 is this app with a Rate Us button, and later rows are
		// listed apps with Install.
		assertEquals(3, adapter.getCount());

		View own = adapter.getView(0, null, list);
		assertEquals("Love Lock", ((TextView) own.findViewById(R.id.txtAdAppTitle)).getText().toString());
		assertEquals("Rate Us", ((TextView) own.findViewById(R.id.btnAdAppInstall)).getText().toString());
		View other = adapter.getView(1, null, list);
		assertEquals("com.example.heart.wallpaper", ((TextView) other.findViewById(R.id.txtAdAppPackage)).getText().toString());
		assertEquals("Install", ((TextView) other.findViewById(R.id.btnAdAppInstall)).getText().toString());
		ImageView icon = other.findViewById(R.id.imgAdAppLogo);
		Drawable placeholder = icon.getDrawable();
		// Waits up to about 5 s for the icon to change, draining the main looper so an image
		// loaded off the main thread gets set.
		for (int i = 0; i < 100 && icon.getDrawable() == placeholder; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotSame(placeholder, icon.getDrawable());

		// Install opens the store page for that row's package; More opens the more-apps link and
		// closes the dialog.
		other.findViewById(R.id.btnAdAppInstall).performClick();
		assertViewStarted(STORE + "com.example.heart.wallpaper");
		dialog.findViewById(R.id.cadbtnMore).performClick();
		assertViewStarted(CommonUtil.MORE_APPS_LINK);
		assertFalse(dialog.isShowing());

		// No only dismisses the dialog and leaves Settings open; Yes finishes it.
		settings.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cadbtnNo).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(settings.isFinishing());
		settings.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cadbtnYes).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void exitDialogWorksWithoutTheAppList() throws Exception {
		// The server is stopped before launch and the test waits 300 ms before opening the dialog;
		// without a loaded list the extra section must be hidden, and Yes must still finish.
		appList.stop();
		Settings settings = launch();
		Thread.sleep(300);
		settings.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.viewExtra).getVisibility());
		dialog.findViewById(R.id.cadbtnYes).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void promotionRowsOpenTheirStorePages() throws Exception {
		Settings settings = launch();
		settings.findViewById(R.id.relAd1).performClick();
		assertViewStarted(STORE + "com.wave.photo.lock");
		settings.findViewById(R.id.relAd2).performClick();
		assertViewStarted(STORE + "com.belvalix.myph.lwp");
	}

	@Test
	public void everyScreenHoldsABanner() throws Exception {
		// Each screen is built with no intent, and the first child of its adView container must be
		// an AdView.
		for (Class<? extends Activity> screen : new Class[] {Settings.class, SettingPwdPage.class, SettingDatePage.class, Backgrounds.class, Themes.class}) {
			RelativeLayout container = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView);
			assertTrue(screen.getSimpleName(), container.getChildAt(0) instanceof AdView);
		}
	}

	/**
	 * Pops the next started activity and checks it is a VIEW of exactly the given link, so each
	 * call uses up one recorded start.
	 */
	private void assertViewStarted(String url) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
	}
}
