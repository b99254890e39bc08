/*
 * Splash screen on which a background thread waits three seconds and then starts the activity for
 * action com.welletro.almasael.BOOKVERSION.
 */
package com.welletro.almasael;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

public class AlMasaelActivity extends Activity {
	Thread timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		Log.i("System OS", Build.VERSION.RELEASE);

		timer = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
				} finally {
					Intent theActivity = new Intent(
							"com.welletro.almasael.BOOKVERSION");
					startActivity(theActivity);
					Log.i("First Activity", "Started");
				}

			}
		};
		timer.start();

	}

	protected void onPause() {
		super.onPause();
		timer.interrupt();
		// Finishing on pause removes the splash, so it does not come back on return.
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			timer.interrupt();

		return super.onKeyDown(keyCode, event);
	}
}
