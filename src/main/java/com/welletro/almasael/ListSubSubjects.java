/*
 * Shows the entries of one subject, whose name arrives in the launching intent's "subject" extra,
 * and opens the chosen entry's text in ListContent. onCreate scans the table_of_contents raw
 * resource once and fills two parallel lists: al holds the row titles for the adapter, and
 * fileNames holds, at the same index, the name passed on as the "fileName" extra. Font size and
 * header alignment come from the MyPrefsFile preferences, which the option menu rewrites and
 * onRestart reads again. A header row sits above the entries, and tapping it closes the screen.
 */
package com.welletro.almasael;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ListSubSubjects extends ActivityOptionMenu {
	
	private ListView listView1;
	TextView txtHeader;
	BufferedReader readToC;
	/**
	 * Row titles in file order; index i pairs with fileNames index i and shows at list position
	 * i+1 because of the header.
	 */
	ArrayList<String> al;
	/**
	 * Kept in step with al: both lists get an item in the same branch, or neither does.
	 */
	ArrayList<String> fileNames;
	myArrayAdapter adapter; 
	Field[] fields;
	/**
	 * Text size in pixels, as getDimension returns it, so every setTextSize call uses
	 * COMPLEX_UNIT_PX to avoid scaling it a second time.
	 */
	float FontSize;
	SharedPreferences settings;
	Editor editor;

	/**
	 * Same file name as in ListSubjects and Main, so a font or alignment change made on one screen
	 * is seen by the others.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.list02);
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// True, the default, means right-aligned header text.
		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		FontSize = settings.getFloat("FontSize",	getResources().getDimension(R.dimen.Size2));
		
		Bundle bn = getIntent().getExtras();
		// The launching intent must carry extras with a "subject" string; ListSubjects supplies
		// it.
		String cat = bn.getString("subject");

		fields = R.raw.class.getFields();
		al = new ArrayList<String>();
		fileNames = new ArrayList<String>();

		try {
			// Each line of the resource is one table entry, decoded with the charset named
			// UNICODE.
			readToC = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.table_of_contents),
					"UNICODE"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			String str;
			while ((str = readToC.readLine()) != null) {

				Log.i("FirstLine", str + "," + cat);

				// Substring test: a line is kept when the subject name appears anywhere in it, not
				// only in its first field.
				if (str.contains(cat)) {
					Log.i("Result", "True");
					// Splitting on either » or : decides the layout: with three fields, e.g.
					// "S»Title:f.txt" giving [S, Title, f.txt], the title is field 1 and the file
					// is field 2, which becomes "f".
					if (str.split("[»:]").length == 3) {
						al.add(str.split("[»:]")[1]);
						fileNames.add(str.split("[»:]")[2].replaceAll(".txt",""));
					} else if (str.split("[»:]").length > 1) {
						al.add(str.split("[»:]")[0]);
						fileNames.add(str.split("[»:]")[1].replaceAll(".txt",""));
					}

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Closed after the loop whether or not reading failed, because an IOException only
			// ends the loop.
			readToC.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The adapter gets an array snapshot of al, so the rows are fixed once onCreate finishes.
		adapter = new myArrayAdapter(this, R.layout.listview_item_row,al.toArray(new String[al.size()]));

		// Create list views
		listView1 = (ListView) findViewById(R.id.listView2);
		// A transparent cache colour hint stops the list from drawing a solid fill behind rows
		// while it scrolls over a background.
		listView1.setCacheColorHint(Color.TRANSPARENT);

		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.listview_header_row, null);

		txtHeader = (TextView) header.findViewById(R.id.txtHeader);
		
		String osVersion = Build.VERSION.RELEASE;

		// Only releases whose version string starts with 2.2 get the bundled font from assets and
		// the header text passed through ArabicUtilities.reshape; others show cat unchanged.
		if (osVersion.startsWith("2.2")) {
			final Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.MainFont));
			txtHeader.setTypeface(font);
			txtHeader.setText(ArabicUtilities.reshape(cat));
		} else {
			txtHeader.setText(cat);
		}
		txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);

		if (rightLeftAlign)
			txtHeader.setGravity(Gravity.RIGHT);
		else
			txtHeader.setGravity(Gravity.LEFT);

		// The header is added before setAdapter, which older ListView versions require; it takes
		// position 0 and shifts every entry down by one.
		listView1.addHeaderView(header);


		listView1.setAdapter(adapter);


		listView1.setOnItemClickListener(new OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {

		        	// Position 0 is the header, which acts as a back button by finishing this
		        	// activity.
		        	if(position!=0){
		        		
		            Class myActivity;
					try {
						// If the class cannot be found, the exception is only logged and nothing
						// opens.
						myActivity = Class.forName("com.welletro.almasael.ListContent");
						Intent myIntent = new Intent(ListSubSubjects.this, myActivity);
						// E.g. the first entry below the header has position 1 and reads
						// fileNames[0].
						Bundle bn = new Bundle();
						
						//position-1 to avoid selecting the header row
			            bn.putString("fileName", fileNames.toArray(new String[fileNames.size()])[position-1]);
						
			            myIntent.putExtras(bn);
						startActivity(myIntent);

					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

		        } else finish();
		         }
		    });

	
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// A fresh editor is made on each call; each branch commits synchronously before it touches
		// the views.
		editor = settings.edit();

		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);

		switch (item.getItemId()) {


		// The three group items store Size1, Size2 or Size3 in pixels under FontSize, flip the
		// item's check mark, make the list rebind its visible rows and resize the header directly.
		case R.id.groupItem1:
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			editor.putFloat("FontSize",	getResources().getDimension(R.dimen.Size1));
			editor.commit();
			
			this.adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Size1));

			break;
		case R.id.groupItem2:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			editor.putFloat("FontSize",	getResources().getDimension(R.dimen.Size2));
			editor.commit();
			
			this.adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Size2));

			break;
		case R.id.groupItem3:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size3));
			editor.commit();
			
			this.adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Size3));

			break;
		case R.id.reverseAlignment:


			// rightLeftAlign still holds the value read before this toggle.
			editor.putBoolean("RightLeftAlign", !rightLeftAlign);
			editor.commit();

			// the alignment was just toggled, so apply the new value
			if (!rightLeftAlign)
				txtHeader.setGravity(Gravity.RIGHT);
			else
				txtHeader.setGravity(Gravity.LEFT);

			this.adapter.notifyDataSetChanged();

			break;

		default:
			// Items not handled here go to ActivityOptionMenu; handled ones fall through to return
			// true, which consumes the event.
			return super.onOptionsItemSelected(item);

		}

		return true;

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Another screen may have changed the shared preferences while this one was stopped, so
		// the rows are rebound and size and alignment are read again.
		adapter.notifyDataSetChanged();

		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);

		FontSize = settings.getFloat("FontSize", getResources().getDimension(R.dimen.Size2));
		txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);

		if (rightLeftAlign)
			txtHeader.setGravity(Gravity.RIGHT);
		else
			txtHeader.setGravity(Gravity.LEFT);

	}

}
