/*
 * Checks that tapping the third font row, Serif-Bold, stores 2 under font_no and changes that
 * row's background, while row 0 stays unmarked. It also checks that a reopened font screen still
 * marks row 2.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.myphotokeyboardthemes.R;

import org.junit.Test;

public class FontActivityTest extends Phone
{
	int background(ListView list, int row)
	{
		// Passing a null convertView builds a fresh row, so the colour reflects the preference
		// stored at that moment.
		return ((ColorDrawable) list.getAdapter().getView(row, null, list).getBackground()).getColor();
	}

	@Test
	public void tappingFontSavesItsPositionAndMarksIt()
	{
		FontActivity fonts = start(FontActivity.class, "fontflg", false);
		ListView list = (ListView) fonts.findViewById(R.id.lvFontForActivityFont);
		ListAdapter adapter = list.getAdapter();
		TextView serifBold = (TextView) adapter.getView(2, null, list);
		assertEquals("Serif-Bold", serifBold.getText().toString());
		// Row 2 is read before the tap, while font 0 is chosen, so this is the unmarked colour.
		int unmarked = background(list, 2);

		serifBold.performClick();
		assertEquals(2, prefs.getInt("font_no", -1));
		assertNotEquals(unmarked, background(list, 2));
		assertEquals(unmarked, background(list, 0));
		// marked again when the screen opens again
		FontActivity again = start(FontActivity.class, "fontflg", false);
		assertNotEquals(unmarked, background((ListView) again.findViewById(R.id.lvFontForActivityFont), 2));
	}
}
