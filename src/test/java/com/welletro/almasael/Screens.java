/*
 * Static helpers shared by every test class, moving through the app as a user does. Each step that
 * can post work idles the main looper before it returns, so callers can assert right away. prefs()
 * opens the same "MyPrefsFile" store the screens use, so tests can seed and read the stored size
 * and alignment.
 */
package com.welletro.almasael;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Moves through the app as a user does: the next screen, the options menu, a long-press. */
class Screens {

	/** Starts the activity that the last startActivity of from resolves to, as the manifest says. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The intent must resolve through the manifest to the expected class, so a wrong action or
		// filter fails here instead of the screen being built directly.
		assertEquals(expected.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The same intent is used to build the next screen, so its extras reach it.
		ActivityController<T> next = Robolectric.buildActivity(expected, intent).setup();
		idle();
		return next;
	}

	static <T extends Activity> T click(Activity from, int buttonId, Class<T> expected) {
		from.findViewById(buttonId).performClick();
		return follow(from, expected).get();
	}

	static float dimen(int id) {
		// Gives pixels for the current display density, the unit getTextSize returns.
		return RuntimeEnvironment.getApplication().getResources().getDimension(id);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the options menu and returns the item with that id, ready to be chosen. */
	static MenuItem menuItem(Activity activity, int id) {
		// A new menu is built on each call, so a checked state can only come from what
		// onCreateOptionsMenu and onPrepareOptionsMenu set, not from an earlier menu.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(id);
	}

	static void choose(Activity activity, int id) {
		activity.onOptionsItemSelected(menuItem(activity, id));
		idle();
	}

	/** Long-presses a row and picks the context menu entry at index (0 copy, 1 share). */
	static void longPress(ListView list, int position, int index) {
		// position counts the header child in lists that have one; the context menu opens as a
		// dialog, which longPressed then reads.
		list.showContextMenuForChild(list.getChildAt(position));
		longPressed(index);
	}

	/** Picks the entry at index of the context menu that a long-press opened. */
	static void longPressed(int index) {
		// The latest dialog is taken to be the context menu that the long-press just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog.getListView()).performItemClick(index);
		idle();
	}
}
