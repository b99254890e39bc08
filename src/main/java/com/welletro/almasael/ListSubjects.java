/*
 * Lists the distinct subjects of the table_of_contents raw resource and opens ListSubSubjects for
 * the one tapped, passing its name as the "subject" extra. onCreate reads the resource once,
 * keeping the text before the first » or : on each line and dropping it when it equals the
 * previous line's. Header size and alignment come from the MyPrefsFile preferences shared with the
 * other screens; the option menu rewrites them and onRestart applies them again. The header row
 * above the list closes the screen when tapped.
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

public class ListSubjects extends ActivityOptionMenu {
	
	private ListView listView1;
	TextView txtHeader;
	BufferedReader readToC;
	/**
	 * Subject names in first-seen order; list position p shows al[p-1].
	 */
	ArrayList<String> al;
	myArrayAdapter adapter; 
	String[] subj;
	Field[] fields;
	/**
	 * Pixel size from getDimension, always applied with COMPLEX_UNIT_PX so it is not scaled twice.
	 */
	float FontSize;
	
	SharedPreferences settings;
	Editor editor;

	/**
	 * Shared with Main and ListSubSubjects, so the keys FontSize and RightLeftAlign mean the same
	 * on every screen.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list01);

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		FontSize = settings.getFloat("FontSize", getResources().getDimension(R.dimen.Size2));		
		
		al = new ArrayList<String>();

		//Open and read the Table of contents
		try {
			// Each line of the resource is one table entry, decoded with the charset named
			// UNICODE.
			readToC = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.table_of_contents),"UNICODE"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
			

		// Holds the previous line's subject; it starts empty, so the first line's subject is added
		// unless that subject is itself empty.
		String oldValue="";
		try {
				  String str;
				  while ((str = readToC.readLine()) != null){
					  
					  // Field 0 is the text before the first » or :, or the whole line when
					  // neither occurs.
					  String subject =str.split("[»:]")[0];
					  
					  Log.i(subject, oldValue);
					  // Only consecutive repeats collapse: lines with subjects A, A, B, A give al
					  // = [A, B, A].
					  if (!(subject.contentEquals(oldValue)))
					  {
						  al.add(subject); 
					  	}
					  
					  oldValue = subject;
					 }
		} catch (IOException e) {
				e.printStackTrace();
			}

		try { 
			// Closed after the loop whether or not reading failed, because an IOException only
			// ends the loop.
			readToC.close();
			} 
		catch (IOException e1) 
			{
			e1.printStackTrace();
			}
	
		// The adapter gets an array snapshot of al, so the rows do not change after onCreate.
		adapter = new myArrayAdapter(this, R.layout.listview_item_row, al.toArray(new String[al.size()]));

		// Create list views
		
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setCacheColorHint(Color.TRANSPARENT);
		
		LayoutInflater inflater = getLayoutInflater();
	    View header = inflater.inflate(R.layout.listview_header_row, null);
	    
	    txtHeader=(TextView)header.findViewById(R.id.txtHeader);
		   
	    
		String osVersion = Build.VERSION.RELEASE;

		// On 2.2 releases the header's layout text is reshaped in place; on others it keeps the
		// layout text, since this screen never sets a title of its own.
		if (osVersion.startsWith("2.2")) {
			final Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.MainFont));
			txtHeader.setTypeface(font);
			txtHeader.setText(ArabicUtilities.reshape(txtHeader.getText().toString()));
		}

		txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
	    	
	 	if (rightLeftAlign)
			txtHeader.setGravity(Gravity.RIGHT);
		else
			txtHeader.setGravity(Gravity.LEFT);
		
	   
		// Added before setAdapter, which older ListView versions require; the header takes
		// position 0.
		listView1.addHeaderView(header);
		listView1.setAdapter(adapter);
	    
		
		listView1.setOnItemClickListener(new OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {

		        	// Position 0 is the header, so tapping it finishes this activity instead of
		        	// opening a subject.
		        	if(position!=0){
		            // The tapped row's title view is read only for logging; the subject passed on
		            // comes from al.
		            TextView clickedText = (TextView) view.findViewById(R.id.txtTitle);
		            Log.i("TextView",clickedText.getText().toString());
		            
		            
		            Class myActivity;
					try {
						// A missing class is only logged and nothing opens.
						myActivity = Class.forName("com.welletro.almasael.ListSubSubjects");
						Intent myIntent = new Intent(ListSubjects.this, myActivity);
						Bundle bn = new Bundle();
						
						//Subtract 1 from position to match the subjects list and 
						//avoid selecting the header row.
			            bn.putString("subject", al.toArray(new String[al.size()])[position-1]);
						
			            myIntent.putExtras(bn);
						startActivity(myIntent);

					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

		        } else {
		        
		        	finish();
		        	
		        	}
		        }
		    });
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Read before the switch, so in the alignment case it still holds the old value, which is
		// negated and stored.
		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		
		editor = settings.edit();
		
		switch (item.getItemId()) {
		
		// Each size item stores its pixel dimension under FontSize, flips the item's check mark,
		// makes the list rebind its visible rows and resizes the header.
		case R.id.groupItem1:

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size1));
			editor.commit();

			this.adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,	getResources().getDimension(R.dimen.Size1));

			break;
		case R.id.groupItem2:

			Log.i("Item selected", item.getTitle().toString());
			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			editor.putFloat("FontSize", getResources().getDimension(R.dimen.Size2));
			editor.commit();
		
			this.adapter.notifyDataSetChanged();
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,	getResources().getDimension(R.dimen.Size2));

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
			txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,	getResources().getDimension(R.dimen.Size3));

			break;
		case R.id.reverseAlignment:
			
			Log.i("المحاذاه", String.valueOf(rightLeftAlign));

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
			// Unhandled items go to ActivityOptionMenu; handled ones return true below.
			return super.onOptionsItemSelected(item);

		}

		return true;

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Preferences may have changed on another screen while this one was stopped, so the rows
		// are rebound and size and alignment are applied again.
		this.adapter.notifyDataSetChanged();
		
		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		
		FontSize = settings.getFloat("FontSize", getResources().getDimension(R.dimen.Size2));
		txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
		
		if (rightLeftAlign)
			txtHeader.setGravity(Gravity.RIGHT);
		else
			txtHeader.setGravity(Gravity.LEFT);
		
	
	}


}
