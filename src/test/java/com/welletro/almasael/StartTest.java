package com.welletro.almasael;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher and follows both splashes to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashesLeadToTheMainMenu() throws Exception {
		long start = System.nanoTime();
		AlMasaelActivity splash = Robolectric.buildActivity(AlMasaelActivity.class).setup().get();
		splash.timer.join();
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
		splash.timer.join(1000);
		assertFalse(splash.timer.isAlive());
		Screens.follow(splash, BookVersion.class);
	}
}
