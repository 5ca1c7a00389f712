/*
 * Tests the start screen. First start saves three default languages and the templates, loads
 * suggestion words without duplicates, and writes the first theme photo to both images. On window
 * focus, the Enable and Set buttons follow whether the keyboard is enabled and set as default.
 * Leaving while the keyboard is enabled but not default posts a "Set Input Method" notification
 * that reopens MainActivity. Menu rows start a screen, a chooser or a store link.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.lanneno.myphotokeyboardthemes.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

public class MainActivityTest extends Phone
{
	/** Records that the input-method picker was asked for; the host has no picker to show. */
	@Implements(InputMethodManager.class)
	public static class Picker extends ShadowInputMethodManager
	{
		/**
		 * Static, so it survives between tests; the test using it resets it first.
		 */
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker()
		{
			shown = true;
		}
	}

	void enableKeyboard(boolean asDefault)
	{
		// Describes the app's SimpleIME, so the screen can find it among the enabled input
		// methods.
		InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Photo keyboard", null);
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
		if (asDefault)
		{
			// Only when asDefault is set is the keyboard's id also written as the default input
			// method.
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
		}
	}

	int color(MainActivity main, int id)
	{
		// Expects a plain colour background; any other drawable fails the cast.
		return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void startSavesDefaultsAndLoadsSuggestionsAndFirstPhoto() throws Exception
	{
		startMain();
		// Three English layouts are saved as the default selection.
		assertEquals(new JSONArray(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2")).toString(),
				prefs.getString("SelectedLanguages", null));
		// Templates are saved as a string set equal to the in-memory list.
		assertEquals(new HashSet<String>(Utils.TemplatsArray), prefs.getStringSet("templates", null));
		assertFalse(Utils.TemplatsArray.isEmpty());
		assertTrue(Utils.SuggestionWords.containsAll(Arrays.asList("anna", "maria", "bob", "jones", "robolectric", "the")));
		// The set and list sizes match only when no word occurs twice.
		assertEquals(new HashSet<String>(Utils.SuggestionWords).size(), Utils.SuggestionWords.size());
		assertEquals(0xff4a148c, pixel("keyboard_image.png"));
		assertEquals(0xff4a148c, pixel("keyboard_image_land.png"));
	}

	@Test
	public void enableButtonOpensInputMethodSettings() throws Exception
	{
		MainActivity main = startMain();
		main.findViewById(R.id.btnEnableKeyboardForStartActivity).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	@Config(shadows = Picker.class)
	public void setButtonShowsInputMethodPicker() throws Exception
	{
		// Reset so a value left by an earlier test cannot pass this one.
		Picker.shown = false;
		MainActivity main = startMain();
		main.findViewById(R.id.btnSetInputForStartActivity).performClick();
		assertTrue(Picker.shown);
	}

	@Test
	public void buttonsFollowKeyboardState() throws Exception
	{
		int grey = app.getResources().getColor(R.color.ripple_color);
		MainActivity main = startMain();
		View enable = main.findViewById(R.id.btnEnableKeyboardForStartActivity);
		View set = main.findViewById(R.id.btnSetInputForStartActivity);

		// Called directly because the button states are refreshed on window focus.
		main.onWindowFocusChanged(true);
		assertTrue(enable.isClickable());
		assertFalse(set.isClickable());
		assertEquals(grey, color(main, R.id.btnSetInputForStartActivity));

		// Enabled but not default: Enable locks and greys, and Set becomes clickable.
		enableKeyboard(false);
		main.onWindowFocusChanged(true);
		assertFalse(enable.isClickable());
		assertTrue(set.isClickable());
		assertEquals(grey, color(main, R.id.btnEnableKeyboardForStartActivity));

		// Enabled and default: both buttons are locked.
		enableKeyboard(true);
		main.onWindowFocusChanged(true);
		assertFalse(enable.isClickable());
		assertFalse(set.isClickable());
		assertEquals(grey, color(main, R.id.btnSetInputForStartActivity));
	}

	@Test
	public void leavingWithKeyboardEnabledButNotSetPostsReminder() throws Exception
	{
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		enableKeyboard(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		// Waits until Utils.dictionaryisLoad is true before stepping through the lifecycle.
		idleUntil(() -> Utils.dictionaryisLoad);

		// still in front: no reminder
		controller.pause().resume();
		// Pause and resume while still in front must post nothing.
		assertNull(shadowOf(nm).getNotification(Utils.NOTIFICATION_ID));

		// a current release lists only the app's own process, no longer in front once the user left
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
		own.processName = app.getPackageName();
		// The app's own process is reported as cached; stopping must then post the reminder.
		own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
		controller.pause().stop();
		assertEquals("Set Input Method", shadowOf(shadowOf(nm).getNotification(Utils.NOTIFICATION_ID)).getContentTitle());
		// Cleared so the next check sees only a newly posted notification.
		nm.cancelAll();

		controller.restart().resume();
		ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo();
		launcher.processName = "com.android.launcher";
		// Only a launcher process is listed, so a pause alone must post the reminder.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(launcher));
		controller.pause();
		Notification notification = shadowOf(nm).getNotification(Utils.NOTIFICATION_ID);
		assertEquals("Set Input Method", shadowOf(notification).getContentTitle());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Tapping the notification reopens MainActivity with fromNotifClick set to true.
		assertTrue(open.getBooleanExtra("fromNotifClick", false));
	}

	@Test
	public void menuRowsStartWhatTheyName() throws Exception
	{
		MainActivity main = startMain();
		String[] expected = { KeypadSettingActivity.class.getName(), Intent.ACTION_CHOOSER, "market://search?q=pub:Example+Studio",
				"market://details?id=" + app.getPackageName() };
		for (int row = 0; row < expected.length; row++)
		{
			// The menu is opened again for each row before that row is clicked.
			main.findViewById(R.id.ivKeyboardSettingForStartActivity).performClick();
			ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvPopup);
			menu.performItemClick(null, row, row);
			Intent started = shadowOf(main).getNextStartedActivity();
			// Picks the component class name, or else the data Uri, or else the action, to match
			// each row's expected string.
			String what = started.getComponent() != null ? started.getComponent().getClassName()
					: started.getData() != null ? started.getData().toString() : started.getAction();
			assertEquals(expected[row], what);
		}
	}
}
