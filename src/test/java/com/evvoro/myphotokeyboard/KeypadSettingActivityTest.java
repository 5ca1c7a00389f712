/*
 * Tests the keyboard settings screen. Each of five toggle rows flips its check box and the boolean
 * saved under its key. The volume slider saves both a percent and a level from 0 to 1. Each of the
 * five height steps saves a pixel height and the step, for portrait and landscape. The colour
 * pickers store comma-joined colours per theme, changing only the entry for theme 0.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.lanneno.myphotokeyboardthemes.R;
import com.rey.material.widget.Slider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class KeypadSettingActivityTest extends Phone
{
	KeypadSettingActivity open()
	{
		return start(KeypadSettingActivity.class, "backflg", false);
	}

	@Test
	public void togglesShowDefaultsAndSaveTheirValues()
	{
		KeypadSettingActivity settings = open();
		// Each entry pairs a label with its check box; tapping the label must toggle the box.
		int[][] rows = { { R.id.tvSuggetionKeyPressForSetting, R.id.cbSuggetionKeyPressForSetting },
				{ R.id.tvSoundKeyPressForSetting, R.id.cbSoundKeyPressForSetting },
				{ R.id.tvVibrateKeyPressForSetting, R.id.cbVibrateKeyPressForSetting },
				{ R.id.tvPopupKeyPressForSetting, R.id.cbPopupKeyPressForSetting },
				{ R.id.tvAutoCapitalizationForSetting, R.id.cbAutoCapitalizationForSetting } };
		String[] keys = { "suggestionEnable", "soundEnable", "vibEnable", "prevEnable", "capsEnable" };
		// keys, defaults and rows line up by index. For example, index 2 is vibEnable, which is
		// false by default.
		boolean[] defaults = { true, true, false, true, true };
		for (int i = 0; i < rows.length; i++)
		{
			CheckBox box = (CheckBox) settings.findViewById(rows[i][1]);
			// The key is the failure message, so a failing row names its preference.
			assertEquals(keys[i], defaults[i], box.isChecked());
			settings.findViewById(rows[i][0]).performClick();
			assertEquals(keys[i], !defaults[i], box.isChecked());
			assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
		}
		// The in-memory flags are also flipped; only suggestion and caps are checked here.
		assertEquals(!defaults[0], Utils.SuggestionView);
		assertEquals(!defaults[4], Utils.isCapsOn);
	}

	@Test
	public void volumeSliderSavesPercentAndLevel()
	{
		KeypadSettingActivity settings = open();
		Slider volume = (Slider) settings.findViewById(R.id.sbSoundVolumeForSetting);
		assertEquals(50, volume.getProgress());
		// Sets 30 without animation, which must save 30 under progress and 0.3 under soundLevel
		// and in Utils.mFxVolume.
		volume.setValue(30, false);
		assertEquals(30, prefs.getInt("progress", -1));
		assertEquals(0.3f, prefs.getFloat("soundLevel", -1), 0.001);
		assertEquals(0.3f, Utils.mFxVolume, 0.001);
	}

	@Test
	public void heightSlidersSaveEachOfTheirFiveSteps()
	{
		KeypadSettingActivity settings = open();
		Slider portrait = (Slider) settings.findViewById(R.id.sbPortraitHeightForSetting);
		Slider landscape = (Slider) settings.findViewById(R.id.sbLanscapeHeightForSetting);
		// a 320 x 470 px screen at density 1
		int[] portraitHeights = { 132, 156, 120, 190, 230 };
		int[] landscapeHeights = { 140, 145, 160, 185, 205 };
		// For each step, both sliders are set and then the saved height and step for each
		// orientation are checked.
		for (int step = 4; step >= 0; step--)
		{
			portrait.setValue(step, false);
			landscape.setValue(step, false);
			assertEquals(portraitHeights[step], prefs.getInt("keyboardHeight", -1));
			assertEquals(step, prefs.getInt("progressDefault", -1));
			assertEquals(landscapeHeights[step], prefs.getInt("keyboardHeightLand", -1));
			assertEquals(step, prefs.getInt("progressDefaultLand", -1));
		}
	}

	/** Opens a colour picker, touches its saturation / brightness square at (x, y) and presses OK. */
	void pick(KeypadSettingActivity settings, int label, float x, float y)
	{
		settings.findViewById(label).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Running the main looper lets the dialog lay out, so the square has a size before the
		// touch is placed.
		shadowOf(Looper.getMainLooper()).idle();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		// x and y are fractions of the square's size, so (1, 1) touches the bottom-right corner
		// and (0, 0) the top-left.
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * square.getWidth(), y * square.getHeight(), 0));
		// Pressing OK is what applies the picked colour.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void colourPickersSaveThePickedColour()
	{
		KeypadSettingActivity settings = open();
		// bottom of the square: black key text for theme 0
		pick(settings, R.id.tvChooseKeyColorForSetting, 1, 1);
		// Theme 0 becomes black, and themes 1 and 2 keep their defaults, black and white. The
		// message shows the whole string on failure.
		assertTrue(prefs.getString("textcolor", ""), prefs.getString("textcolor", "").startsWith("#000000,#000000,#ffffff,"));
		// top left: white key preview
		pick(settings, R.id.tvChoosePreviewKeyColorForSetting, 0, 0);
		// For previews, theme 0 becomes white, and themes 1 and 2 keep white and black.
		assertTrue(prefs.getString("previewtextcolor", ""), prefs.getString("previewtextcolor", "").startsWith("#ffffff,#ffffff,#000000,"));
		assertEquals("#000000", Utils.tmpthemeTextColor[0]);
	}
}
