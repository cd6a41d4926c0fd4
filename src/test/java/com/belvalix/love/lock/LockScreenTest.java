/*
 * Drives the lock screen, the service that listens for screen on/off, and the vibration switch
 * under Robolectric, checking what the screen shows and whether the activity finishes. Helpers
 * build a MainActivity, click keypad views, fake a drag on the slide bar, find clock threads by
 * their stack, and drain the main looper before reading started activities. Each test writes the
 * default-preference keys it needs before building the screen it checks, and builds a new screen
 * after changing a key.
 */
package com.belvalix.love.lock;

import static com.belvalix.love.lock.SettingsTest.drawableOf;
import static com.belvalix.love.lock.SettingsTest.fontOf;
import static com.belvalix.love.lock.SettingsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Runs the full create, start, resume and visible sequence so views are laid out and listeners
	 * attached before a test touches them.
	 */
	private static MainActivity lockScreen() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void tap(MainActivity lock, int... keys) {
		for (int key : keys) {
			lock.findViewById(key).performClick();
		}
	}

	/**
	 * Feeds a press at the left edge, a move to the given fraction of the width and a release at
	 * that point; with a width of 400 px and fraction 0.5 the finger lifts at x = 200, half way,
	 * so SlideToUnlock sees progress below max and resets it to 0.
	 */
	private static void slide(View bar, float fraction) {
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
	}

	/**
	 * Collects each live thread whose current stack holds a frame of a class named ending in
	 * $CountDownRunner; a thread matches only while such a frame is on its stack, so clock threads
	 * are found by what they run, not by name.
	 */
	private static List<Thread> clockThreads() {
		List<Thread> clocks = new ArrayList<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			if (Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith("$CountDownRunner"))) {
				clocks.add(thread);
			}
		});
		return clocks;
	}

	/**
	 * Drains the main looper first so broadcasts already sent reach their receivers, then pops the
	 * next recorded activity start, or null when there is none.
	 */
	private Intent nextStarted() {
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffAndBootStartTheLockScreenOnlyWhenEnabled() {
		prefs.edit().putInt("CHK_ENABLE", 1).commit();
		// Creating the service registers its receiver; with CHK_ENABLE at 1 a screen-off must
		// start the lock with FLAG_ACTIVITY_NEW_TASK, which Android needs for a start from outside
		// an activity, and a screen-on must start nothing.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent started = nextStarted();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(nextStarted());

		// With CHK_ENABLE at 0 a screen-off starts nothing, even though the receiver is still
		// registered.
		prefs.edit().putInt("CHK_ENABLE", 0).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(nextStarted());

		prefs.edit().putInt("CHK_ENABLE", 1).commit();
		// Once the service is destroyed its receiver is gone, so screen-off starts nothing even
		// with the lock enabled, while boot-completed must still start the lock without the
		// service.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(nextStarted());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void clockFollowsTheDateSettings() throws Exception {
		prefs.edit().putInt("SET_DATE_COLOR", Color.RED).putInt("SET_DATE_SIZE", 3).putString("SET_DATE_FONT", "love_12.ttf")
				.putInt("CHK_THEME", R.drawable.bg_5).commit();
		// Snapshot taken before the screen exists, so the later difference holds only the clock
		// threads this screen started.
		List<Thread> clock = clockThreads();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity lock = screen.get();
		TextView time = lock.findViewById(R.id.txtTimePwd);
		TextView second = lock.findViewById(R.id.txtTimeAPPwd);
		TextView date = lock.findViewById(R.id.txtDatePwd);
		// Polls for up to 100 rounds of 20 ms, about 2 s, draining the main looper each round so
		// text posted by the clock thread is applied.
		for (int i = 0; i < 100 && date.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(second.getText().toString(), second.getText().toString().matches("AM|PM"));
		assertTrue(date.getText().toString(), date.getText().toString().matches("\\w{3}, \\d{1,2} \\w{3}, \\d{4}"));
		assertEquals(Color.RED, date.getCurrentTextColor());
		// One sp in pixels on the test display; with SET_DATE_SIZE 3 the time must be 40 sp and
		// the date 15 sp.
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, lock.getResources().getDisplayMetrics());
		assertEquals(40 * sp, time.getTextSize(), 0.01);
		assertEquals(15 * sp, date.getTextSize(), 0.01);
		assertTrue(fontOf(time).endsWith("love_12.ttf"));
		assertEquals(R.drawable.bg_5, drawableOf(lock.findViewById(R.id.relativeLayout)));
		List<Thread> started = clockThreads();
		started.removeAll(clock);
		// Exactly one new clock thread must exist, and it must end within 2 s of the screen being
		// destroyed.
		assertEquals(1, started.size());
		screen.destroy();
		started.get(0).join(2000);
		assertFalse(started.get(0).isAlive());

		// Format 2 is expected to show one or two hour digits and to turn the small view from
		// AM/PM into two-digit seconds.
		prefs.edit().putInt("SET_TIME_FORMATE", 2).commit();
		lock = lockScreen();
		time = lock.findViewById(R.id.txtTimePwd);
		second = lock.findViewById(R.id.txtTimeAPPwd);
		// Waits on the small view itself, up to about 2 s, until it holds two digits.
		for (int i = 0; i < 100 && !second.getText().toString().matches("\\d\\d"); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{1,2}:\\d\\d"));
		assertTrue(second.getText().toString(), second.getText().toString().matches("\\d\\d"));
	}

	@Test
	public void slidingToTheEndUnlocks() {
		MainActivity lock = lockScreen();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.linSlideScreen).getVisibility());
		assertEquals(View.GONE, lock.findViewById(R.id.linPwdScreen).getVisibility());
		SlideToUnlock bar = lock.findViewById(R.id.slidetounlock);

		// A drag released half way must neither unlock nor leave the handle where it was let go; a
		// full drag reaches max and finishes the activity.
		slide(bar, 0.5f);
		assertFalse(lock.isFinishing());
		assertEquals(0, bar.getProgress());
		slide(bar, 1f);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void pinKeypadUnlocksWithTheStoredPin() {
		// CHK_ENABLE_PWD 1 shows the keypad instead of the slide bar, and SET_THEME 3 must give
		// the keys the btn_love_3 background and its text colour.
		prefs.edit().putInt("CHK_ENABLE_PWD", 1).putInt("SET_THEME", 3).commit();
		MainActivity lock = lockScreen();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.linPwdScreen).getVisibility());
		assertEquals(View.GONE, lock.findViewById(R.id.linSlideScreen).getVisibility());
		TextView one = lock.findViewById(R.id.num1);
		assertEquals(R.drawable.btn_love_3, drawableOf(one));
		assertEquals(0xFFD565AE, one.getCurrentTextColor());

		// With no SET_PASSWORD stored the expected PIN is 1111: three taps mark dot1 to dot3 with
		// password_dot1 and leave dot4 empty; a fourth tap of 2 makes 1112, which does not unlock
		// and clears the dots.
		tap(lock, R.id.num1, R.id.num1, R.id.num1);
		assertEquals(R.drawable.password_dot1, drawableOf(lock.findViewById(R.id.dot3)));
		assertEquals(R.drawable.password_dot2, drawableOf(lock.findViewById(R.id.dot4)));
		tap(lock, R.id.num2);
		assertFalse(lock.isFinishing());
		assertEquals(R.drawable.password_dot2, drawableOf(lock.findViewById(R.id.dot1)));
		// One digit then erase leaves dot1 empty again, so the next four taps of 1 enter 1111 from
		// the start and unlock.
		tap(lock, R.id.num1, R.id.numErase);
		assertEquals(R.drawable.password_dot2, drawableOf(lock.findViewById(R.id.dot1)));
		tap(lock, R.id.num1, R.id.num1, R.id.num1, R.id.num1);
		assertTrue(lock.isFinishing());

		// With 4092 stored, 1111 is rejected and cleared; 4, 0 and 9 then fill three dots without
		// unlocking, and the final 2 completes 4092.
		prefs.edit().putString("SET_PASSWORD", "4092").commit();
		lock = lockScreen();
		tap(lock, R.id.num1, R.id.num1, R.id.num1, R.id.num1, R.id.num4, R.id.num0, R.id.num9);
		assertFalse(lock.isFinishing());
		tap(lock, R.id.num2);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void vibrationSwitchGovernsKeyTaps() throws Exception {
		// The keypad is enabled so the key taps below are PIN entries.
		prefs.edit().putInt("CHK_ENABLE_PWD", 1).commit();
		Settings settings = SettingsTest.launch();
		View row = settings.findViewById(R.id.relVibrate);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// Vibration starts on, so the first click turns it off; reading with a default of 1
		// ensures 0 was really written.
		row.performClick();
		assertEquals(0, prefs.getInt("CHK_VIBRATE", 1));
		assertEquals(R.drawable.unchek, drawableOf(settings.findViewById(R.id.btnVibOnOff)));
		tap(lockScreen(), R.id.num5);
		assertFalse(shadowOf(vibrator).isVibrating());

		row.performClick();
		assertEquals(1, prefs.getInt("CHK_VIBRATE", 0));
		assertEquals(R.drawable.chek, drawableOf(settings.findViewById(R.id.btnVibOnOff)));
		// A new lock screen is built after each change; with vibration on, a key tap must vibrate
		// for 20 ms.
		tap(lockScreen(), R.id.num5);
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
	}
}
