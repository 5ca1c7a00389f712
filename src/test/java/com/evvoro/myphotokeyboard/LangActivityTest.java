/*
 * Tests the language screen. Rows 0 to 2 start checked. Unchecking row 2 and checking row 14 saves
 * the list in the order the entries were kept. Choosing the rate row of the popup menu, with no
 * app able to take the intent, leaves the menu open.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanneno.myphotokeyboardthemes.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LangActivityTest extends Phone
{
	@Test
	public void checkingAndUncheckingRowsChangesSavedLanguages() throws Exception
	{
		LangActivity langs = Robolectric.buildActivity(LangActivity.class).setup().get();
		ListView list = (ListView) langs.findViewById(R.id.lvLangForActivityLang);
		// getView builds a new box for each call, so these boxes show the state at creation.
		CheckBox qwertz = (CheckBox) list.getAdapter().getView(2, null, list);
		CheckBox german = (CheckBox) list.getAdapter().getView(14, null, list);
		assertTrue(qwertz.isChecked());
		assertFalse(german.isChecked());

		qwertz.performClick();
		german.performClick();
		// German.14 is appended after the remaining entries, following the list's insertion order.
		assertEquals(new JSONArray(Arrays.asList("English.0", "English(AZERTY).1", "German.14")).toString(),
				prefs.getString("SelectedLanguages", null));
		// A freshly built row reflects the new state of Utils.langueges.
		assertTrue(((CheckBox) list.getAdapter().getView(14, null, list)).isChecked());
	}

	@Test
	public void rateRowWithNoStoreAppLeavesMenuOpen() throws Exception
	{
		// With checkActivities on, starting an intent no activity matches throws, as on a phone
		// without a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LangActivity langs = Robolectric.buildActivity(LangActivity.class).setup().get();
		langs.findViewById(R.id.ivKeyboardSettingForActivityLang).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lvPopup)).performItemClick(null, 2, 2);
		// The popup still shows after the failed start.
		assertTrue(popup.isShowing());
	}
}
