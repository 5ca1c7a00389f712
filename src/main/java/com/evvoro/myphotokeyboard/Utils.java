package com.evvoro.myphotokeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * State shared by the screens of the app and the helpers they call.
 */
public class Utils
{

	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean dictionaryisLoad = false;

	// screen height and width in pixels, set by MainActivity
	public static int h;
	public static int w;

	// chosen keyboard languages as "name.index"
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static ArrayList<String> TemplatsArray = new ArrayList<String>();

	/**
	 * Id of the set-input-method reminder; the photo reminder posts under the next id.
	 */
	public static int NOTIFICATION_ID = 1;

	// the photo reminder fires seven days after a new photo, at this time of day
	public static long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
	public static int HourNotification = 10;
	public static int MinuteNotification = 0;
	public static int SecondNotification = 0;

	public static boolean isPhotoSet = false;

	public static boolean SuggestionView = true;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = false;
	public static boolean isPreviewEnabled = true;
	public static boolean isCapsOn = true;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	// -1 until a height is chosen on the settings screen
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1;
	public static int progressDefaultLand = 2;

	// key text and key preview colours of themes 0 to 8
	public static String[] themeTextColor =
	{ "#ffffff", "#000000", "#ffffff", "#000000", "#ffffff", "#000000", "#ffffff", "#000000", "#ffffff" };
	public static String[] previewTextColor =
	{ "#000000", "#ffffff", "#000000", "#ffffff", "#000000", "#ffffff", "#000000", "#ffffff", "#000000" };
	/**
	 * Working copies that the settings screen edits. Because they are separate arrays, writing to
	 * them leaves the theme defaults as they are.
	 */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static int selectedThemeNo = 0;

	public static int flg_lang_change = 0;

	// Writes the background of theme themeNo (in the order assets/background lists) as the
	// portrait and landscape keyboard photo.
	public static void setPhoto(Context context, int themeNo)
	{
		try
		{
			// themeNo must be below the number of files in assets/background. The catch below
			// covers only IOException.
			String name = context.getAssets().list("background")[themeNo];
			InputStream in = context.getAssets().open("background/" + name);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			String dir = context.getFilesDir().getAbsolutePath();
			String[] files =
			{ "/keyboard_image.png", "/keyboard_image_land.png" };
			// Both orientations get the same picture, and each file is overwritten.
			for (String file : files)
			{
				FileOutputStream out = new FileOutputStream(dir + file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		}
		catch (IOException e)
		{
			// A failure is only logged. The caller gets no signal, and a file already written is
			// kept.
			e.printStackTrace();
		}
	}

	public static void setLangAdapter(Context context)
	{
		// Saved as a JSON array string, e.g. ["English.0","German.14"]. commit writes
		// synchronously.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("SelectedLanguages", new JSONArray(langueges).toString()).commit();
	}

	/**
	 * Appends without clearing, so each call adds the six phrases again.
	 */
	public static void ADDTempWordAsType()
	{
		TemplatsArray.add("Hello!");
		TemplatsArray.add("How are you?");
		TemplatsArray.add("Thank you");
		TemplatsArray.add("I am on my way");
		TemplatsArray.add("Call me later");
		TemplatsArray.add("See you soon");
	}

	// The largest power of two that keeps both sides at least the requested size (and at least
	// one pixel).
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		int inSampleSize = 1;
		// For a 4000 x 3000 image and a 1000 x 700 request, 2 gives 2000 x 1500 and 4 gives 1000 x
		// 750. 8 would give 500 wide, so the result is 4. A zero or negative request counts as 1.
		while (options.outWidth / (inSampleSize * 2) >= Math.max(reqWidth, 1)
				&& options.outHeight / (inSampleSize * 2) >= Math.max(reqHeight, 1))
		{
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static int DpToPx(Context context, int dp)
	{
		// Rounded, e.g. 10 dp at density 1.5 is 15 px, and 3 dp at 1.5 is 4.5, which rounds to 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
