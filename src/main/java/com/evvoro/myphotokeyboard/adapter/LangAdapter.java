/*
 * Shows each language as a check box. A box is checked when Utils.langueges contains its name
 * joined to its position. Tapping adds or removes that entry, then Utils.setLangAdapter saves the
 * whole list as JSON.
 */
package com.evvoro.myphotokeyboard.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.evvoro.myphotokeyboard.Utils;

import java.util.ArrayList;

/**
 * One row a language with a check box, checked while Utils.langueges holds "name.position".
 */
public class LangAdapter extends ArrayAdapter<String>
{
	Activity context;

	public LangAdapter(Activity context, ArrayList<String> langs)
	{
		super(context, 0, langs);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new CheckBox is built on every call and convertView is ignored, so no recycled checked
		// state carries over.
		CheckBox row = new CheckBox(context);
		row.setTextColor(Color.BLACK);
		row.setText(getItem(position));
		// The key includes the position. For example, row 14 showing German is stored as
		// German.14.
		final String entry = getItem(position) + "." + position;
		row.setChecked(Utils.langueges.contains(entry));
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (((CheckBox) v).isChecked())
				{
					Utils.langueges.add(entry);
				}
				else
				{
					Utils.langueges.remove(entry);
				}
				Utils.setLangAdapter(context);
			}
		});
		return row;
	}
}
