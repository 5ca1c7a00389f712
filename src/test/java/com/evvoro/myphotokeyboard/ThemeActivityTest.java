/*
 * Checks the theme list screen under Robolectric. choose starts ThemeActivity with the flgbool
 * extra set to false, clicks a row, and checks the result code, the selected extra and the saved
 * theme_no preference. The tests look at the adapter's row views, the centre colour of the written
 * keyboard background, and whether that file exists when a photo is set.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanneno.myphotokeyboardthemes.R;

import java.io.File;

import org.junit.Test;

public class ThemeActivityTest extends Phone
{
	ThemeActivity choose(int row) throws Exception
	{
		ThemeActivity themes = start(ThemeActivity.class, "flgbool", false);
		ListView list = (ListView) themes.findViewById(R.id.lvThemeForActivityTheme);
		// The row is passed as both position and id; idleUntil then polls for up to five seconds
		// until isFinishing, so the checks below see the result the activity set.
		list.performItemClick(null, row, row);
		idleUntil(themes::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
		assertEquals(row, shadowOf(themes).getResultIntent().getIntExtra("selected", -1));
		assertEquals(row, prefs.getInt("theme_no", -1));
		return themes;
	}

	@Test
	public void listShowsNineThemesAndChoosingOneWritesItsBackground() throws Exception
	{
		Utils.selectedThemeNo = 4;
		ThemeActivity themes = start(ThemeActivity.class, "flgbool", false);
		ListView list = (ListView) themes.findViewById(R.id.lvThemeForActivityTheme);
		assertEquals(9, list.getAdapter().getCount());
		// the chosen theme is framed apart and carries the selection mark
		ViewGroup chosen = (ViewGroup) ((ViewGroup) list.getAdapter().getView(4, null, list)).getChildAt(0);
		ViewGroup other = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertEquals(3, chosen.getChildCount());
		assertEquals(2, other.getChildCount());
		assertEquals(other.getPaddingTop() + 5, chosen.getPaddingTop());

		// a preview with an empty address shows the empty-address colour
		themes.gridArray.add("");
		themes.themeArray.add("");
		// Index 9 is the entry just added to both lists, one past the nine counted above; child 1
		// of its frame is the preview image.
		ViewGroup empty = (ViewGroup) ((ViewGroup) list.getAdapter().getView(9, null, list)).getChildAt(0);
		assertEquals(0xff00ff00, ((ColorDrawable) ((ImageView) empty.getChildAt(1)).getDrawable()).getColor());

		choose(3);
		// pixel gives 0 when no file was written, so this also fails if choosing row 3 wrote no
		// background.
		assertEquals(0xff33691e, pixel("keyboard_image.png"));
		assertEquals(3, Utils.selectedThemeNo);
	}

	@Test
	public void choosingThemeKeepsTheUsersPhoto() throws Exception
	{
		Utils.isPhotoSet = true;
		choose(5);
		assertFalse(new File(app.getFilesDir(), "keyboard_image.png").exists());
	}
}
