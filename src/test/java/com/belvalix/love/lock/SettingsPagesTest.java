/*
 * Checks the screens reached from Settings: PIN on/off and PIN entry, the date colour, font, size
 * and time-format dialogs, the background tiles and the theme previews. Each page is reached as a
 * user would reach it, by launching Settings and tapping its row, and a dialog is taken as the
 * latest one Robolectric recorded. Every test asserts both the value stored in the default
 * preferences and the visible result, such as a dialog closing or the page finishing.
 */
package com.belvalix.love.lock;

import static com.belvalix.love.lock.SettingsTest.drawableOf;
import static com.belvalix.love.lock.SettingsTest.fontOf;
import static com.belvalix.love.lock.SettingsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Launches Settings and starts the activity the tapped row requested, so the page gets the
	 * same intent a real tap sends.
	 */
	private static Activity page(int row) throws Exception {
		return SettingsTest.open(SettingsTest.launch(), row);
	}

	/**
	 * Returns the most recently shown dialog, which is the one the click opened as long as the
	 * click shows one.
	 */
	private static Dialog tapForDialog(Activity page, int row) {
		page.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void pinSwitchTurnsThePinOnWithTheSetPinDialogAndOff() throws Exception {
		Activity page = page(R.id.relSetPwdMain);
		// Switching the PIN on both stores 1 and opens the set-PIN dialog; a second tap on the row
		// turns it off.
		Dialog dialog = tapForDialog(page, R.id.relSetPwdEn);
		assertEquals(1, prefs.getInt("CHK_ENABLE_PWD", 0));
		assertEquals(R.drawable.chek, drawableOf(page.findViewById(R.id.btnSetPwdEnOnOff)));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.setPwdBtnCancel).performClick();

		page.findViewById(R.id.relSetPwdEn).performClick();
		assertEquals(0, prefs.getInt("CHK_ENABLE_PWD", 1));
		assertEquals(R.drawable.unchek, drawableOf(page.findViewById(R.id.btnSetPwdEnOnOff)));
	}

	@Test
	public void setPinDialogChecksAndStoresThePin() throws Exception {
		Dialog dialog = tapForDialog(page(R.id.relSetPwdMain), R.id.relSetPwd);
		EditText pin = dialog.findViewById(R.id.PwdDialEdit);
		EditText confirm = dialog.findViewById(R.id.PwdConDialEdit);
		View ok = dialog.findViewById(R.id.setPwdBtnOk);
		// Each row is PIN, confirmation and the expected toast: empty and three-digit PINs are
		// rejected, then a missing and a mismatched confirmation; the dialog must stay open after
		// each.
		String[][] cases = {
				{"", "", "Please enter valid password"},
				{"123", "123", "Please enter valid password"},
				{"1234", "", "Please enter Confirm password"},
				{"1234", "1235", "Password not match"}};
		for (String[] c : cases) {
			pin.setText(c[0]);
			confirm.setText(c[1]);
			ok.performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// The PIN field still holds 1234 from the last case, so only the confirmation needs
		// changing to make a valid pair.
		confirm.setText("1234");
		ok.performClick();
		assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("1234", prefs.getString("SET_PASSWORD", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void colourPickerStoresTheColourOnOkOnly() throws Exception {
		Activity page = page(R.id.relSetDateMain);
		// Cancel is tried before OK so contains() can show nothing was written on cancel; after OK
		// the key exists and holds red.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			page.findViewById(R.id.relSetDateColor).performClick();
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			// Drains the main looper so work the dialog posted while showing runs before the
			// touch.
			idle();
			// The picker opens on blue; a touch at the top of the hue bar turns it red.
			picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue)
					.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
			picker.getButton(button).performClick();
			idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, prefs.contains("SET_DATE_COLOR"));
		}
		assertEquals(Color.RED, prefs.getInt("SET_DATE_COLOR", 0));
	}

	@Test
	public void fontDialogShowsEachFontAndStoresTheTappedOne() throws Exception {
		Activity page = page(R.id.relSetDateMain);
		Dialog dialog = tapForDialog(page, R.id.relSetDateFont);
		// The two arrays pair each font row with the asset file it should use, by index; file
		// names keep their case because endsWith compares exactly.
		int[] ids = {R.id.font1, R.id.font2, R.id.font3, R.id.font5, R.id.font6, R.id.font7, R.id.font11, R.id.font12,
				R.id.font13, R.id.font15, R.id.font16, R.id.font17, R.id.font18, R.id.font19, R.id.font20};
		String[] files = {"love_1.ttf", "love_2.TTF", "love_3.ttf", "love_5.ttf", "love_6.TTF", "love_7.TTF", "love_11.ttf",
				"love_12.ttf", "love_13.ttf", "love_15.ttf", "love_16.ttf", "love_17.ttf", "love_18.ttf", "love_19.ttf", "love_20.ttf"};
		for (int i = 0; i < ids.length; i++) {
			assertTrue(files[i], fontOf((TextView) dialog.findViewById(ids[i])).endsWith(files[i]));
		}
		// A font tap stores its file name and closes the dialog; a new dialog is then opened to
		// check that Cancel closes it too.
		dialog.findViewById(R.id.font13).performClick();
		assertEquals("love_13.ttf", prefs.getString("SET_DATE_FONT", null));
		assertFalse(dialog.isShowing());

		dialog = tapForDialog(page, R.id.relSetDateFont);
		dialog.findViewById(R.id.setFontBtnCancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sizeDialogStoresTheTappedSize() throws Exception {
		Activity page = page(R.id.relSetDateMain);
		int[] sizes = {R.id.size1, R.id.size2, R.id.size3};
		// The dialog is reopened each round because a tap closes it; rows size1 to size3 store 1
		// to 3.
		for (int i = 0; i < sizes.length; i++) {
			Dialog dialog = tapForDialog(page, R.id.relSetDateSize);
			dialog.findViewById(sizes[i]).performClick();
			assertEquals(i + 1, prefs.getInt("SET_DATE_SIZE", 0));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void formatDialogStoresTheTappedFormat() throws Exception {
		Dialog dialog = tapForDialog(page(R.id.relSetDateMain), R.id.relSetDateFormate);
		dialog.findViewById(R.id.formate2).performClick();
		assertEquals(2, prefs.getInt("SET_TIME_FORMATE", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backgroundTilesShowTheirPictureAndStoreIt() throws Exception {
		Activity page = page(R.id.relSetBackgrounds);
		// Expected tile height is the screen height divided by 2.5 and truncated: 800 px gives
		// 320.
		int height = (int) (page.getResources().getDisplayMetrics().heightPixels / 2.5);
		for (int n = 1; n <= 12; n++) {
			// Tiles backs1 to backs12 and drawables bg_1 to bg_12 are found by name, pairing each
			// tile with the picture of the same number.
			ImageView tile = page.findViewById(page.getResources().getIdentifier("backs" + n, "id", page.getPackageName()));
			assertEquals(height, tile.getHeight());
			assertEquals(page.getResources().getIdentifier("bg_" + n, "drawable", page.getPackageName()),
					shadowOf(tile.getDrawable()).getCreatedFromResId());
		}
		// A background tap stores the drawable's resource id, not its number, and closes the page;
		// the theme tap below stores the plain number.
		page.findViewById(R.id.backs7).performClick();
		assertEquals(R.drawable.bg_7, prefs.getInt("CHK_THEME", 0));
		assertTrue(page.isFinishing());
	}

	@Test
	public void themePreviewStoresItsTheme() throws Exception {
		Activity page = page(R.id.relSetThemeMain);
		// Preview 3 stores 3 in SET_THEME and finishes the page.
		page.findViewById(R.id.img_theme_3).performClick();
		assertEquals(3, prefs.getInt("SET_THEME", 0));
		assertTrue(page.isFinishing());
	}
}
