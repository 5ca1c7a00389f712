/*
 * Shows font names using the platform one-line row layout. The row whose position equals the int
 * stored under font_no is highlighted; with nothing stored, that is row 0. Tapping a row stores
 * its position and redraws the list, which moves the highlight.
 */
package com.evvoro.myphotokeyboard.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a font name; a row's position is the font index it selects, saved under "font_no".
 */
public class FontsAdapter extends ArrayAdapter<String>
{
	SharedPreferences prefs;

	public FontsAdapter(Activity activity, ArrayList<String> fontitems)
	{
		super(activity, android.R.layout.simple_list_item_1, fontitems);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// super.getView may reuse convertView. Both branches therefore set both colours, or a
		// recycled row would keep an old highlight.
		TextView row = (TextView) super.getView(position, convertView, parent);
		// the chosen font's row is marked
		if (position == prefs.getInt("font_no", 0))
		{
			row.setBackgroundColor(Color.parseColor("#1e88e5"));
			row.setTextColor(Color.WHITE);
		}
		else
		{
			row.setBackgroundColor(Color.TRANSPARENT);
			row.setTextColor(Color.BLACK);
		}
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// commit writes synchronously, so notifyDataSetChanged reads the new position when
				// it redraws.
				prefs.edit().putInt("font_no", position).commit();
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
