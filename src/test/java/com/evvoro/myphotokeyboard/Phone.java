package com.evvoro.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/** What a phone has and Robolectric doesn't: contacts, user-dictionary words, a default keyboard. */
public class Phone
{
	/** A one-column cursor over the given rows. */
	static class Rows extends BaseCursor
	{
		final String column;
		final String[] rows;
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
			return rows[position];
		}
	}

	static void give(String[] contacts, String[] words, String defaultKeyboard)
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		shadowOf(resolver).setCursor(ContactsContract.Contacts.CONTENT_URI, new Rows(ContactsContract.Contacts.DISPLAY_NAME, contacts));
		shadowOf(resolver).setCursor(UserDictionary.Words.CONTENT_URI, new Rows(UserDictionary.Words.WORD, words));
		Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, defaultKeyboard);
	}
}
