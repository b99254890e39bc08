/*
 * Launches the app at its first splash, AlMasaelActivity, whose timer thread waits and then starts
 * BookVersion; BookVersion waits the same way and starts Main. Back cuts the first wait short, and
 * pausing either splash ends its wait, finishes it and still starts the next screen. The timers
 * are real threads, so tests join them instead of idling the looper.
 */
package com.welletro.almasael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher and follows both splashes to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashesLeadToTheMainMenu() throws Exception {
		long start = System.nanoTime();
		AlMasaelActivity splash = Robolectric.buildActivity(AlMasaelActivity.class).setup().get();
		// join blocks the test for the whole real wait.
		splash.timer.join();
		// 2900000000 ns is 2.9 s, measured from before the build, so the splash waits close to
		// three seconds.
		assertTrue(System.nanoTime() - start >= 2900000000L);

		BookVersion version = Screens.follow(splash, BookVersion.class).get();
		version.timer.join();
		Main main = Screens.follow(version, Main.class).get();
		assertTrue(main.btSubjects.isShown());
	}

	@Test
	public void backCutsTheSplashShort() throws Exception {
		AlMasaelActivity splash = Robolectric.buildActivity(AlMasaelActivity.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The bounded join keeps a timer that ignores back from hanging the test; the assertion
		// then fails.
		splash.timer.join(1000);
		assertFalse(splash.timer.isAlive());
		// Even when cut short, the splash still starts BookVersion.
		Screens.follow(splash, BookVersion.class);
	}

	@Test
	public void leavingASplashEndsItsWaitWithNothingThrown() throws Exception {
		// A timer ended by Thread.stop dies with ThreadDeath; on Android, stop throws in onPause itself.
		List<Throwable> thrown = new ArrayList<Throwable>();
		ActivityController<AlMasaelActivity> splash = Robolectric.buildActivity(AlMasaelActivity.class).setup();
		// The handler is set after setup, while the timer is already waiting, and it collects
		// anything the timer throws.
		splash.get().timer.setUncaughtExceptionHandler((timer, e) -> thrown.add(e));
		splash.pause();
		splash.get().timer.join(1000);
		ActivityController<BookVersion> version = Screens.follow(splash.get(), BookVersion.class);
		version.get().timer.setUncaughtExceptionHandler((timer, e) -> thrown.add(e));
		version.pause();
		version.get().timer.join(1000);
		Screens.follow(version.get(), Main.class);
		// The empty list shows that neither timer ended with an uncaught throwable.
		assertEquals(new ArrayList<Throwable>(), thrown);
		assertTrue(splash.get().isFinishing() && version.get().isFinishing());
	}
}
