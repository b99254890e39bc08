/*
 * Shows the about text from a raw resource in one TextView and lets the options menu change its
 * font size. onCreate reads the whole resource through ArabicFileReader and sizes the text from
 * the FontSize preference. Each size choice writes a new pixel value to that same preference,
 * which ActivityOptionMenu reads to tick the current choice, and resizes the view at once.
 */
package com.welletro.almasael;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class About extends ActivityOptionMenu{
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// Initialize shared preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to the Size2 dimension in pixels until a size has been chosen.
		float FontSize = settings.getFloat("FontSize", getResources()
				.getDimension(R.dimen.Size2));

		TextView tvAbout = (TextView) findViewById(R.id.tvAbout);

		InputStream readStream = getResources().openRawResource(R.raw.about);
		// The raw file is decoded with the charset named "UNICODE", so it must be stored in that
		// encoding.
		ArabicFileReader arabicReader = new ArabicFileReader(readStream,
				"UNICODE");
		try {
			String chapter;
			// printFile reads readStream to the end and closes it, so the stream cannot be read
			// again after this call.
			chapter = arabicReader.printFile();
			tvAbout.setText(chapter);
			// The one-argument setTextSize uses scaled-pixel units, and the stored pixel value is
			// reduced by 12 before it is passed in.
			tvAbout.setTextSize(FontSize - 12);

			// Only on releases whose version string starts with 2.2 is the bundled asset font
			// applied and the shown text passed through ArabicUtilities.reshape and set again.
			if (Build.VERSION.RELEASE.startsWith("2.2")) {
				Typeface tf = Typeface.createFromAsset(getAssets(),
						getString(R.string.MainFont));
				tvAbout.setTypeface(tf);
				chapter = ArabicUtilities.reshape(tvAbout.getText().toString());
				tvAbout.setText(chapter);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each size item saves its dimension in pixels and applies that same value with
		// COMPLEX_UNIT_PX, so the view and the stored preference agree.
		switch (item.getItemId()) {
		case R.id.item1:
			Log.i("Item selected", item.getTitle().toString());
			return true;

		case R.id.groupItem1:
			Log.i("Item selected", item.getTitle().toString());
			// Flips the checked state here, and onPrepareOptionsMenu ticks the entry again from
			// the stored preference the next time the menu opens.
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings1.edit();
			editor.putFloat("FontSize", getResources().getDimension(
					R.dimen.Size1));
			editor.commit();

			TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
			tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size1));
			return true;
		case R.id.groupItem2:
			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor2 = settings2.edit();
			editor2.putFloat("FontSize", getResources().getDimension(
					R.dimen.Size2));
			editor2.commit();

			TextView tvAbout2 = (TextView) findViewById(R.id.tvAbout);
			tvAbout2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size2));

			return true;
		case R.id.groupItem3:
			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			SharedPreferences settings3 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor3 = settings3.edit();
			editor3.putFloat("FontSize", getResources().getDimension(
					R.dimen.Size3));
			editor3.commit();
			TextView tvAbout3 = (TextView) findViewById(R.id.tvAbout);
			tvAbout3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size3));
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}
}
