/*
 * Shows an array of strings, one per row, in the txtTitle TextView of the given layout. Each
 * getView call reads the saved font size and alignment again, so notifyDataSetChanged applies
 * changed preferences to rows already on screen. Recycled rows keep their TextView in the view
 * tag.
 */
package com.welletro.almasael;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class myArrayAdapter extends ArrayAdapter<String>{
	int layoutResourceId;
	Context context;
	String data[] = null;
	public static final String PREFS_NAME = "MyPrefsFile";
	
	public myArrayAdapter(Context context, int layoutResourceId,String[] data) {
		super(context, layoutResourceId,data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		
		/*Loading Preferences of program*/
		SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		TextView holder = null;
		
		/* If the user chose right/left alignment for text, right align the text */
		boolean rightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		// If no size is saved, the Size2 dimension in pixels is used; it is applied below as raw
		// pixels with COMPLEX_UNIT_PX.
		float FontSize = settings.getFloat("FontSize", this.context.getResources().getDimension(R.dimen.Size2));
		
		
		
		
		
		// Only rows not being recycled are inflated, and their TextView is cached as the tag for
		// later reuse.
		if(row == null)
		{
		
			// The cast requires the adapter to be built with an Activity as its context.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = (TextView)row.findViewById(R.id.txtTitle);
			
			row.setTag(holder);
		}
		else
		{
			holder = (TextView)row.getTag();
		}
		
		String text = data[position];
		
		
		// Any failure while styling is logged, and the row is still returned.
		try {
			Log.i("font enabled",context.getString(R.string.fontEnabled));
			
			/*If OS version is 2.2 show the arabic text properly */
			if(Build.VERSION.RELEASE.startsWith("2.2"))
			{
				
				holder.setTypeface(Typeface.createFromAsset(this.context.getAssets(),context.getString(R.string.MainFont)));
				holder.setText(ArabicUtilities.reshape(text));
				
			}
			else {
				holder.setText(text);
			}
			holder.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
			
			// True, which is the default, aligns the text to the right; false aligns it to the
			// left.
			if(rightLeftAlign)	
				holder.setGravity(Gravity.RIGHT);
			else 
				holder.setGravity(Gravity.LEFT);
				

		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

}
