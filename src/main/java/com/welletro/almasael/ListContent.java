/*
 * Shows one raw text file as a list. The intent names the file, its first line becomes a header
 * that closes the screen when tapped, and the remaining paragraphs become rows. A long press
 * offers copy or share of a row. The options menu writes size and alignment preferences, then
 * resizes the header directly and asks the adapter to redraw the rows.
 */
package com.welletro.almasael;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class ListContent extends ActivityOptionMenu {
	/**
	 * Uses the same file name as the base class and HtmlArrayAdapter, so they all read and write
	 * one set of preferences.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	TextView txtHeader;
	myArrayAdapter adapter;
	String textToCopy="";
	
	float FontSize;
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentlist);
		// Initialize shared preferences
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		boolean RightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		FontSize = settings.getFloat("FontSize",
				getResources().getDimension(R.dimen.Size2));

		Bundle extra = getIntent().getExtras();
		// The caller must supply a "fileName" extra that names a raw resource, and getIdentifier
		// returns 0 when no such resource exists.
		String fileName = extra.getString("fileName");

		int RawId = getResources().getIdentifier(fileName, "raw",
				getPackageName());
		Log.v("In List Content. Raw ID", "" + RawId);

		LayoutInflater li = getLayoutInflater();

		View header = li.inflate(R.layout.listview_header_row, null);

		txtHeader = (TextView) header.findViewById(R.id.txtHeader);

		ArabicFileReader ar = new ArabicFileReader(getResources()
				.openRawResource(RawId), "UNICODE");

		String[] content = null;
		try {

			// getContents reads the stream to the end and closes it, so a second stream is opened
			// before the header line is read.
			content = ar.getContents();

			ar.setInputStream(getResources().openRawResource(RawId));
			
			if (Build.VERSION.RELEASE.startsWith("2.2")) {
				Typeface tf = Typeface.createFromAsset(getAssets(),
						getString(R.string.MainFont));
				txtHeader.setTypeface(tf);
				txtHeader.setText(ArabicUtilities.reshape(ar.getFirstLine()));
			}
			else
				txtHeader.setText(ar.getFirstLine());
			
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
			if (RightLeftAlign)
				txtHeader.setGravity(Gravity.RIGHT);
			else
				txtHeader.setGravity(Gravity.LEFT);
		} catch (IOException e) {
			e.printStackTrace();
		}

		adapter = new myArrayAdapter(this, R.layout.listview_item_row, content);
		ListView listView1 = (ListView) findViewById(R.id.listView_contents);
		listView1.setCacheColorHint(Color.TRANSPARENT);
		// Added before setAdapter and marked unselectable, the header takes list position 0.
		listView1.addHeaderView(header, null, false);
		listView1.setAdapter(adapter);

		txtHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		registerForContextMenu(listView1);

	}
@Override
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
super.onCreateContextMenu(menu, v, menuInfo);
// Both entries share group, id and order, so onContextItemSelected tells them apart only by title.
menu.add(0, v.getId(), 0, "نسخ");
menu.add(0, v.getId(), 0, "مشاركة");
}
@Override
public boolean onContextItemSelected(MenuItem item) {

AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
ListView listView1 = (ListView) findViewById(R.id.listView_contents);

if(item.getTitle()=="نسخ"){
	// getItemAtPosition goes through the list, which accounts for the header, so info.position
	// maps to the pressed paragraph.
	String selectedText =listView1.getItemAtPosition(info.position).toString(); 
	copyToClipboard(selectedText);
	Toast.makeText(this, "تم النسخ", Toast.LENGTH_SHORT).show();
	
}
else if(item.getTitle()=="مشاركة") {
// Sends the paragraph as plain text through the system chooser.
Intent sendIntent = new Intent(Intent.ACTION_SEND);
sendIntent.setType("text/plain");
sendIntent.putExtra(Intent.EXTRA_TEXT,
		listView1.getItemAtPosition(info.position).toString());
startActivity(Intent.createChooser(sendIntent, "مشاركة"));
}
return super.onContextItemSelected(item);
	
}
public void copyToClipboard(String string) {
    // Uses the android.text ClipboardManager, whose setText puts plain text on the clipboard.
    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(string);
}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		editor = settings.edit();
		// Read before the switch so that the alignment case can store its opposite.
		boolean RightLeftAlign = settings.getBoolean("RightLeftAlign", true);

		switch (item.getItemId()) {
		case R.id.groupItem1:
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			// Each size case saves the pixel dimension, resizes the header with that value in
			// pixel units and calls notifyDataSetChanged so the list redraws.
			editor.putFloat("FontSize", getResources()
					.getDimension(R.dimen.Size1));

			editor.commit();
			adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size1));
			break;
		case R.id.groupItem2:
			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			editor.putFloat("FontSize", getResources()
					.getDimension(R.dimen.Size2));

			editor.commit();
			adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size2));
			break;
		case R.id.groupItem3:
			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			editor.putFloat("FontSize", getResources()
					.getDimension(R.dimen.Size3));
			editor.commit();
			adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.Size3));
			break;
		case R.id.reverseAlignment:
			// Stores the opposite of the old value, and the header follows the new one, so an old
			// true, meaning right, gives left.
			editor.putBoolean("RightLeftAlign", !RightLeftAlign);
			editor.commit();
			if (RightLeftAlign)
				txtHeader.setGravity(Gravity.LEFT);
			else
				txtHeader.setGravity(Gravity.RIGHT);
			adapter.notifyDataSetChanged();
			break;
		default:
			// Items not handled here go to the base activity's handling.
			result = super.onOptionsItemSelected(item);

		}
		return result;
	}
}
