/*
 * Lets the user type a term, runs it through ArabicFileReader.SearchFiles on a background
 * Searching task and shows the hits in a list through an HtmlArrayAdapter. A long press on a hit
 * offers to copy it or share it as plain text, with its highlight markup removed. The options menu
 * saves alignment and font size preferences and asks the last task's adapter to redraw. The
 * searchTask field links these parts: it holds the most recent task and is read by the options
 * menu and by onDestroy.
 */
package com.welletro.almasael;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

public class Search extends ActivityOptionMenu {
	ArabicFileReader ar;
	private ListView listView1;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	/**
	 * Null until the first search; each search replaces it, so only the latest task is cancelled
	 * or asked for its adapter.
	 */
	Searching searchTask = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		/* Load the preferences of the acitivity */
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		/* Define the buttons of the activity */
		Button btSearch = (Button) findViewById(R.id.btSearch);

		/*
		 * If the phone's OS version is 2.2 load the necessary for arabic text
		 * to appear
		 */
		if (Build.VERSION.RELEASE.startsWith("2.2")) {
			// Only releases whose version string starts with 2.2 take this path: the button gets
			// the asset font named by MainFont and its label is passed through
			// ArabicUtilities.reshape.
			btSearch.setTypeface(Typeface.createFromAsset(getAssets(),
					getString(R.string.MainFont)));
			btSearch.setText(ArabicUtilities.reshape(btSearch.getText()
					.toString()));

		}

		final EditText etKeyString = (EditText) findViewById(R.id.etKeyText);

		etKeyString.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int KeyCode, KeyEvent event) {

				// Only the key-down of Enter starts a search, and returning true consumes it;
				// unlike the button, this path does not skip blank input.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (KeyCode == KeyEvent.KEYCODE_ENTER)) {
					listView1 = (ListView) findViewById(R.id.listView3);
					listView1.setCacheColorHint(Color.TRANSPARENT);
					/* Hide the keyboard */
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);

					// Registering on every search is harmless and makes a long press on a hit open
					// the menu built in onCreateContextMenu.
					registerForContextMenu(listView1);
					// A fresh task is built each time because an AsyncTask can be executed only
					// once.
					searchTask = new Searching(Search.this, listView1);
					searchTask.execute(etKeyString);

					return true;
				}
				return false;
			}
		});
		ar = new ArabicFileReader();
		btSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * If the EditText is not empty, start the search
				 */
				if (!etKeyString.getText().toString().trim()
						.contentEquals("")) {
					// A failure while finding the list or hiding the keyboard is only logged, and
					// the search still starts below.
					try {
						listView1 = (ListView) findViewById(R.id.listView3);
						listView1.setCacheColorHint(Color.TRANSPARENT);
						/* Hide the keyboard */
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);

					} catch (Exception e) {
						e.printStackTrace();
					}
					registerForContextMenu(listView1);
					searchTask = new Searching(Search.this, listView1);
					searchTask.execute(etKeyString);

				}

			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Both items share group 0, the view's id and order 0, so onContextItemSelected tells them
		// apart only by title.
		menu.add(0, v.getId(), 0, "نسخ");
		menu.add(0, v.getId(), 0, "مشاركة");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		ListView listView1 = (ListView) findViewById(R.id.listView3);
		if (item.getTitle() == "نسخ") {
			// Removes the red bold tags around the matched term, so "a <b><font
			// color=\"red\">b</font></b>" becomes "a b".
			String wordOnly = listView1.getItemAtPosition(info.position)
					.toString()
					.replaceAll("<b><font color=\"red\">", "")
					.replaceAll("</font></b>", "");

			copyToClipboard(wordOnly);
			Toast.makeText(this, "تم النسخ", Toast.LENGTH_SHORT).show();

		} else if (item.getTitle() == "مشاركة") {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					listView1.getItemAtPosition(info.position).toString()
							.replaceAll("<b><font color=\"red\">", "")
							.replaceAll("</font></b>", ""));
			startActivity(Intent.createChooser(sendIntent, "مشاركة"));

		}
		return super.onContextItemSelected(item);
	}

	public void copyToClipboard(String string) {

		// Uses the older android.text.ClipboardManager, which stores plain text only.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(string);

	}

	@Override
	protected void onDestroy() {
		// A search still running would end on this destroyed screen, so it is cancelled with its
		// dialog.
		if (searchTask != null
				&& searchTask.getStatus() != AsyncTask.Status.FINISHED) {
			// A task cancelled with false still finishes doInBackground, but onPostExecute is then
			// not called, so the dialog it would have dismissed is dismissed here.
			searchTask.cancel(false);
			searchTask.reading.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * Methods to handle the opions menu events
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Before the first search, every menu item is left entirely to the parent class.
		if (searchTask != null) {
			editor = settings.edit();
			boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);

			switch (item.getItemId()) {
			case R.id.reverseAlignment:
				// The stored flag defaults to true, so the first choice turns it to false.
				if (rightLeftAlign)
					editor.putBoolean("RightLeftAlign", false);
				else
					editor.putBoolean("RightLeftAlign", true);
				editor.commit();
				// The adapter is null when no search has yet put results in the list.
				if (searchTask.getAdapter() != null)
					searchTask.getAdapter().notifyDataSetChanged();

				break;
			case R.id.groupItem1:
				if (item.isChecked())
					item.setChecked(false);
				else
					item.setChecked(true);

				// getDimension returns pixels, and that pixel value is what gets saved as
				// FontSize.
				editor.putFloat("FontSize", getResources().getDimension(
						R.dimen.Size1));
				editor.commit();
				if (searchTask.getAdapter() != null)
					searchTask.getAdapter().notifyDataSetChanged();

				break;
			case R.id.groupItem2:
				Log.i("Item selected", item.getTitle().toString());
				if (item.isChecked())
					item.setChecked(false);
				else
					item.setChecked(true);

				editor.putFloat("FontSize", getResources().getDimension(
						R.dimen.Size2));
				editor.commit();
				if (searchTask.getAdapter() != null)
					searchTask.getAdapter().notifyDataSetChanged();

				break;
			case R.id.groupItem3:
				Log.i("Item selected", item.getTitle().toString());
				if (item.isChecked())
					item.setChecked(false);
				else
					item.setChecked(true);

				editor.putFloat("FontSize", getResources().getDimension(
						R.dimen.Size3));
				editor.commit();
				if (searchTask.getAdapter() != null)
					searchTask.getAdapter().notifyDataSetChanged();

				break;
			default:
				// Ids not handled here go to the parent class, and its result is returned.
				return super.onOptionsItemSelected(item);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs one search off the UI thread. The progress dialog is shown in onPreExecute and
	 * dismissed in onPostExecute on both outcomes, or in onDestroy if the task is cancelled.
	 */
	private class Searching extends
			AsyncTask<EditText, Void, Boolean> {
		Search search;
		ArabicFileReader ar;
		ListView ls;
		// creating adapter
		HtmlArrayAdapter adapter;

		/**
		 * Set in onPreExecute on the UI thread during execute(), so onDestroy can dismiss it once
		 * the task has started.
		 */
		ProgressDialog reading = null;

		public Searching(Search search, ListView ls) {
			this.search = search;
			this.ls = ls;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			reading = ProgressDialog.show(Search.this, "", "جاري البحث");
		}

		@Override
		protected Boolean doInBackground(EditText... editTexts) {
			// A new reader is made for each run on the background thread.
			ar = new ArabicFileReader();

			boolean foundAny = false;
			// Only one EditText is passed, but with several the flag and adapter would reflect the
			// last one searched; an IOException leaves both as they were.
			for (EditText et : editTexts)
				try {

					String[] results = ar.SearchFiles(search.getResources(), et
							.getText().toString().trim());
					if (results.length > 0) {
						adapter = new HtmlArrayAdapter(
								search,
								R.layout.listview_item_row_html, results);
						foundAny = true;
					} else
						foundAny = false;

				} catch (IOException e) {
					e.printStackTrace();
				}
			return foundAny;

		}

		@Override	
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On no results the list keeps whatever adapter it already had, and the options menu
			// refreshes that one.
			if (result) {
				ls.setAdapter(adapter);
			} else {
				// Keeps getAdapter pointing at what the list already shows, which may be null.
				adapter = (HtmlArrayAdapter) ls.getAdapter();

				Toast.makeText(Search.this, "لم يتم العثور على أي نتيجه",
						Toast.LENGTH_SHORT).show();
			}

			// Reached on both outcomes, so the dialog closes whether or not anything was found.
			reading.dismiss();

		}

		public HtmlArrayAdapter getAdapter() {
			return this.adapter;
		}

	}

}
