package com.evvoro.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

/**
 * What a phone has and Robolectric doesn't (contacts, user-dictionary words, a default
 * keyboard), and a fresh start of the app's shared state for each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Phone
{
	/**
	 * Set as the phone's default input method in fresh, so the default keyboard is one other than
	 * this app's.
	 */
	static final String OTHER_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";

	Context app;
	SharedPreferences prefs;

	/** A one-column cursor over the given rows. */
	static class Rows extends BaseCursor
	{
		final String column;
		final String[] rows;
		/**
		 * A cursor starts before the first row, so the first moveToNext lands on row 0.
		 */
		int position = -1;

		Rows(String column, String... rows)
		{
			this.column = column;
			this.rows = rows;
		}

		@Override
		public int getCount()
		{
			return rows.length;
		}

		@Override
		public boolean moveToNext()
		{
			// Position keeps rising past the end; getString is valid only after moveToNext
			// returned true.
			return ++position < rows.length;
		}

		@Override
		public int getColumnIndex(String name)
		{
			return column.equals(name) ? 0 : -1;
		}

		@Override
		public String getString(int index)
		{
			// The index is ignored, so this cursor serves only its single column.
			return rows[position];
		}

		@Override
		public void close()
		{
		}
	}

	@Before
	public void fresh()
	{
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Utils keeps its state in static fields that outlive one test; reset them so a loaded
		// dictionary, theme or size can't leak into the next test.
		Utils.SuggestionWords.clear();
		Utils.dictionaryisLoad = false;
		Utils.langueges.clear();
		Utils.TemplatsArray.clear();
		Utils.isPhotoSet = false;
		Utils.selectedThemeNo = 0;
		Utils.w = Utils.h = 0;
		ContentResolver resolver = app.getContentResolver();
		shadowOf(resolver).setCursor(ContactsContract.Contacts.CONTENT_URI,
				new Rows(ContactsContract.Contacts.DISPLAY_NAME, "Anna Maria", "Bob", "Carla Jones"));
		// "bob" repeats the contact "Bob" in a different case.
		shadowOf(resolver).setCursor(UserDictionary.Words.CONTENT_URI, new Rows(UserDictionary.Words.WORD, "Robolectric", "bob"));
		Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, OTHER_KEYBOARD);
	}

	/** Runs the main looper until done holds (or five seconds pass), letting other threads work. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		// 500 rounds of 10 ms is about five seconds; on timeout it returns without failing, so the
		// caller's assertions must catch it.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			// Sleep first so background threads get time before the looper runs what they posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the app through its launcher intent and waits for the dictionary load. */
	MainActivity startMain() throws InterruptedException
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Works only because fresh sets dictionaryisLoad to false before each test.
		idleUntil(() -> Utils.dictionaryisLoad);
		return main;
	}

	<T extends Activity> T start(Class<T> type, String extra, boolean value)
	{
		return Robolectric.buildActivity(type, new Intent(app, type).putExtra(extra, value)).setup().get();
	}

	/** The centre pixel of a file the app wrote, or 0 when there is none. */
	int pixel(String name)
	{
		Bitmap bmp = BitmapFactory.decodeFile(new File(app.getFilesDir(), name).getPath());
		// 0 is also a transparent black centre, so a missing file and such a pixel look the same.
		return bmp == null ? 0 : bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
	}
}
