/*
 * List adapter that renders each string as HTML in a recycled row and applies the font-size and
 * alignment preferences. It reads the preferences on every getView call, so calling
 * notifyDataSetChanged after a preference change restyles all visible rows.
 */
package com.welletro.almasael;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class HtmlArrayAdapter extends ArrayAdapter<String> {
	public static final String PREFS_NAME = "MyPrefsFile";
	Context context;
	int layoutResourceId;
	String data[] = null;

	public HtmlArrayAdapter(Context context, int layoutResourceId,
			String[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        TextView holder;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean RightLeftAlign = settings.getBoolean("RightLeftAlign", true);
		float FontSize = settings.getFloat("FontSize", context.getResources()
				.getDimension(R.dimen.Size2));

		if (row == null) {
			// The context must be an Activity, because its layout inflater is used here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = (TextView) row.findViewById(R.id.tvHtmlItem);
			// Caches the row's TextView in the tag so that recycled rows skip findViewById.
			row.setTag(holder);

		} else {
			holder = (TextView) row.getTag();
		}

		String text = data[position];
		try {
			
			// On 2.2 releases the asset font is set and the text is reshaped before Html.fromHtml
			// parses the markup.
			if (Build.VERSION.RELEASE.startsWith("2.2")) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.MainFont));
				holder.setTypeface(tf);
				holder.setText(Html.fromHtml(ArabicUtilities.reshape(text)));
			} 
			else
				holder.setText(Html.fromHtml(text));
				
			// The stored size is in pixels, so it is applied with COMPLEX_UNIT_PX.
			holder.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSize);
			if (RightLeftAlign)
				holder.setGravity(Gravity.RIGHT);
			else
				holder.setGravity(Gravity.LEFT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}
}
