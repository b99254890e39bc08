/*
 * Base activity that builds the options menu from R.menu.subjects and, each time the menu is
 * shown, ticks the font-size entry that matches the stored FontSize preference. Subclasses handle
 * the selections and write the preference.
 */
package com.welletro.almasael;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

public class ActivityOptionMenu extends Activity {
	public static final String PREFS_NAME = "MyPrefsFile";
	public float FontSize;

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater mInflater = new MenuInflater(getApplicationContext());
		mInflater.inflate(R.menu.subjects, menu);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onPrepareOptionsMenu(Menu menu) {

		// Assumes the first menu item holds a submenu of at least three size entries, in the order
		// Size1, Size2, Size3.
		SubMenu fontSizeMenu = menu.getItem(0).getSubMenu();
		MenuItem menuItem1 = fontSizeMenu.getItem(0);
		MenuItem menuItem2 = fontSizeMenu.getItem(1);
		MenuItem menuItem3 = fontSizeMenu.getItem(2);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		FontSize = settings.getFloat("FontSize", 20);
		float Size1 = getResources().getDimension(R.dimen.Size1);
		float Size2 = getResources().getDimension(R.dimen.Size2);
		float Size3 = getResources().getDimension(R.dimen.Size3);

		// Uses an exact float match against each dimension, and the fallback of 20 ticks nothing
		// unless it equals one of them.
		if (FontSize == Size1)
			menuItem1.setChecked(true);
		else if (FontSize == Size2)
			menuItem2.setChecked(true);
		else if (FontSize == Size3)
			menuItem3.setChecked(true);

		return super.onPrepareOptionsMenu(menu);
	}

}
