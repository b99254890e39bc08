/*
 * Start screen with three buttons that open the ListSubjects, Search and About activities by class
 * name. It reads the saved font size from the MyPrefsFile preferences, which the list screens
 * share, and applies it to the button labels through updateFonts, both on creation and on each
 * restart. The option menu's size items store a new size and resize the buttons at once; other
 * items are logged or passed to ActivityOptionMenu.
 */
package com.welletro.almasael;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class Main extends ActivityOptionMenu {

	Button btSubjects, btSearch,btAbout;

	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Replaced in onCreate by the MainFont string resource before updateFonts reads it.
	 */
	String MainFont = "alnaskh4bold.ttf";
	/**
	 * Pixel size; the initial 20 is replaced in onCreate by the stored value or, if none is
	 * stored, by Size2.
	 */
	float FontSize = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		//draw the fade in animation on init.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		setContentView(R.layout.main);

		// The same preferences file the list screens write, so a size chosen there shows here too.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		MainFont = getString(R.string.MainFont);
		FontSize = settings.getFloat("FontSize",	getResources().getDimension(R.dimen.Size2));
		
		
		btSubjects = (Button) findViewById(R.id.btSubjects);

		btSearch = (Button) findViewById(R.id.btSearch1);

		btAbout = (Button) findViewById(R.id.btAbout);
		
		// Runs after all three buttons are looked up, because updateFonts uses each of them.
		updateFonts(MainFont);

		//Subjects button
		btSubjects.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Class myActivity;
				try {
					// A missing class is only logged and the start screen stays.
					myActivity = Class.forName("com.welletro.almasael.ListSubjects");
					Intent myIntent = new Intent(Main.this, myActivity);
					startActivity(myIntent);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}

			}

		});

		//Search button
		btSearch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Class myActivity;
				try {
					myActivity = Class.forName("com.welletro.almasael.Search");
					Intent myIntent = new Intent(Main.this, myActivity);
					startActivity(myIntent);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}

			}

		});
		
		//About button
		btAbout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Class myActivity;
				try {
					myActivity = Class.forName("com.welletro.almasael.About");
					Intent myIntent = new Intent(Main.this, myActivity);
					startActivity(myIntent);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();

				}

			}

		});

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		
		// Read again because a list screen may have stored a new size while this one was stopped.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		FontSize = settings.getFloat("FontSize",	getResources().getDimension(R.dimen.Size2));
		Log.i("Size on restart",String.valueOf(FontSize));

		// Reapplies FontSize to the three buttons.
		updateFonts("");


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// item1 only logs and consumes the event.
		case R.id.item1:
			Log.i("Item selected", item.getTitle().toString());
			break;

		// Each size item commits its dimension in pixels under FontSize and then sets that size on
		// all three buttons; unlike the list screens, this menu has no alignment case.
		case R.id.groupItem1:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			// settings and editor are declared in this case and reassigned in the later cases,
			// since all cases of a switch share one scope.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size1));
			editor.commit();

			btSubjects.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size1));
			btSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size1));
			btAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size1));
			break;
		case R.id.groupItem2:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			editor = settings.edit();
			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size2));
			editor.commit();

			btSubjects.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size2));
			btSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size2));
			btAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size2));
			break;
		case R.id.groupItem3:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();
			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size3));
			editor.commit();

			btSubjects.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size3));
			btSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size3));
			btAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size3));
			break;

		default:
			return super.onOptionsItemSelected(item);

		}

		return true;

	}

	/**
	 * Applies the bundled typeface and reshaped labels only on releases starting with 2.2, then
	 * sets FontSize in pixels on all three buttons. The typeface file name comes from the MainFont
	 * field. Any exception, such as a missing asset, is logged and skips the rest of the steps.
	 */
	public void updateFonts(String font) {

		try {

			new ArabicReshaper();
			String osVersion = Build.VERSION.RELEASE;

			if (osVersion.startsWith("2.2")) {
				final Typeface font2 = Typeface.createFromAsset(getAssets(), MainFont);
				btSubjects.setTypeface(font2);
				btSearch.setTypeface(font2);
				btAbout.setTypeface(font2);

				btSubjects.setText(ArabicUtilities.reshape(btSubjects.getText().toString()));
				btSearch.setText(ArabicUtilities.reshape(btSearch.getText().toString()));
				btAbout.setText(ArabicUtilities.reshape(btAbout.getText().toString()));

			}

			// COMPLEX_UNIT_PX matches the pixel value from getDimension, so the size is not scaled
			// again.
			btSubjects.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
			btSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
			btAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	

}
