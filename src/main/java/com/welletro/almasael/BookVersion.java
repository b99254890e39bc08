/*
 * Second splash screen that works as AlMasaelActivity does: after three seconds, or at once when
 * back or pause interrupts the thread, the finally block starts the activity for
 * com.welletro.almasael.MAINMENU.
 */
package com.welletro.almasael;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class BookVersion extends Activity {

	Thread timer;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_version);

		timer = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
				} finally {
					Intent theActivity = new Intent(
							"com.welletro.almasael.MAINMENU");
					startActivity(theActivity);
				}

			}
		};
		timer.start();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			timer.interrupt();

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		timer.interrupt();
		// Closing on pause keeps this screen from showing again on return.
		finish();

	}

}
