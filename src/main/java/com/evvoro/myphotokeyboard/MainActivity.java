/*
 * Runs the keyboard app's start screen. It guides the user through enabling this input method and
 * then making it the default, opens the image, theme, language and font screens, and shows ads. On
 * creation it writes default language and template entries to shared preferences when Utils holds
 * none. It also starts a background task that gathers suggestion words from contacts, the user
 * dictionary and a bundled word list into Utils.SuggestionWords. Each focus change re-reads
 * whether the keyboard is enabled and selected; those cached flags pick the active setup button
 * and decide whether onPause, onStop or onDestroy post a reminder.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanneno.myphotokeyboardthemes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rey.material.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class MainActivity extends Activity implements View.OnClickListener
{

	// Static reference to the running instance, assigned in init.
	public static Activity act;
	Button enableKeyboardbtn;
	Button setInputMethodbtn;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	public static File mFileTemp;

	String[] fileNames;
	String imageListInter;
	// Both flags are refreshed only in onWindowFocusChanged; the lifecycle callbacks that send the
	// reminder read these cached values rather than querying the system again.
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;

	SharedPreferences.Editor edit;
	ArrayList<String> packArr;

	SharedPreferences prefs;

	// The item order must match the positions handled in openPopupMenu's click switch (0 settings,
	// 1 share, 2 more apps, 3 rate).
	String[] arr =
	{ "Setting", "Tell Your Friend", "Get More", "Rate Us" };

	ImageView BtnSetting;

	PopupWindow popupWindow;

	Animation animBounce;

	// Matches by text: it succeeds when the package name appears anywhere in the string form of
	// the enabled input method list.
	private boolean KeyboardIsEnabled()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> enabledList = imm.getEnabledInputMethodList();
		return enabledList.toString().contains(getApplicationContext().getPackageName());
	}

	// Compares the SimpleIME component of this app with the component flattened into the system's
	// default input method setting.
	private boolean KeyboardIsSet()
	{
		ComponentName inputMethod = new ComponentName(getApplicationContext(), SimpleIME.class);
		String settingValue = Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return inputMethod.equals(ComponentName.unflattenFromString(settingValue));
	}

	// Adds each line of the bundled word list in lower case with no duplicate check; onPostExecute
	// of DictionaryLoad removes duplicates afterwards. A read failure is only logged, so words
	// read before it stay in the list.
	public void AddDictionaryWord()
	{
		BufferedReader reader;
		try
		{
			reader = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
			String line = null;

			while ((line = reader.readLine()) != null)
			{
				Utils.SuggestionWords.add(line.toLowerCase());
			}
			reader.close();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	// Splits each contact display name and each user dictionary word on single spaces and adds
	// every lower-cased piece not already present, so a contact named "Anna Maria Lopez" adds
	// "anna", "maria" and "lopez". The user dictionary is queried in both branches, so it is read
	// even when there are no contacts.
	public void getMobileData()
	{

		Cursor cursor;
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0)
		{

			while (cur.moveToNext())
			{

				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (name.contains(" "))
				{
					String[] contactname = name.split(" ");
					if (contactname.length > 0)
					{
						for (int i = 0; i < contactname.length; i++)
						{
							if (!Utils.SuggestionWords.contains(contactname[i].toLowerCase()))
							{
								Utils.SuggestionWords.add(contactname[i].toLowerCase());
							}
						}
					}
				}
				else
				{
					if (!Utils.SuggestionWords.contains(name.toLowerCase()))
					{
						Utils.SuggestionWords.add(name.toLowerCase());
					}

				}

			}
			cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
		}
		else
		{
			cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
		}
		cur.close();
		while (cursor.moveToNext())
		{
			String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
			if (word.contains(" "))
			{
				String[] wordarr = word.split(" ");
				if (wordarr.length > 0)
				{
					for (int i = 0; i < wordarr.length; i++)
					{
						if (!Utils.SuggestionWords.contains(wordarr[i].toLowerCase()))
						{
							Utils.SuggestionWords.add(wordarr[i].toLowerCase());
						}
					}
				}
			}
			else
			{
				if (!Utils.SuggestionWords.contains(word.toLowerCase()))
				{
					Utils.SuggestionWords.add(word.toLowerCase());
				}
			}
		}
		cursor.close();
	}

	ImageLoader			imageLoader;

	// Work runs at thread priority 3 (NORM_PRIORITY 5 minus 2), disk cache files are named by MD5
	// hash, only one size of each image is kept in memory, and the most recently queued task runs
	// first.
	public void initImageLoader(Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
				Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(
				new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);

		imageLoader = ImageLoader.getInstance();

		imageLoader.init(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// results other than OK, and every result of the theme screen, go to the default handling
		if (resultCode != RESULT_OK || requestCode == 6)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// Points at keyboard_image.png in internal storage; addListner assigns it before starting
	// DictionaryLoad, whose background step reads it.
	File					file;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Settings icon: opens the drop-down menu anchored to that icon.
			case R.id.ivKeyboardSettingForStartActivity:
			{
				openPopupMenu(getApplicationContext(), BtnSetting);
				break;
			}
			case R.id.btnSetInputForStartActivity:
			{

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null)
				{
					inputMethodManager.showInputMethodPicker();
				}
				else
				{
					Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
				}

				break;
			}

			// The false flags passed to the image, theme and font screens tell them they were
			// opened from here rather than from a notification or the keyboard.
			case R.id.btnChooseImageForStartActivity:
			{
				Intent mIntent = new Intent(getApplicationContext(), ChooseImageActivity.class);
				mIntent.putExtra("NotificationFlg", false);
				startActivity(mIntent);

				break;
			}
			case R.id.btnChangeStyleForStartActivity:
			{

				Intent mIntent = new Intent(getApplicationContext(), ThemeActivity.class);
				mIntent.putExtra("flgbool", false);
				// Request code 6 is the one onActivityResult always hands to the default handling.
				startActivityForResult(mIntent, 6);
				break;
			}
			case R.id.btnLangForStartActivity:
			{
				startActivity(new Intent(MainActivity.this, LangActivity.class));
				break;
			}
			case R.id.btnFontForStartActivity:
			{
				Intent in = new Intent(getApplicationContext(), FontActivity.class);
				in.putExtra("fontflg", false);
				startActivity(in);
				break;
			}
			// The enable-keyboard button has no case of its own, so its clicks land here and open
			// the system input method settings.
			default:
			{
				startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 99);
				break;
			}
		}

	}

	private void init()
	{
		// Chooses the crop temp file location: external storage when mounted, otherwise the app's
		// files directory. It also records the screen height and width in pixels in Utils.
		initImageLoader(getApplicationContext());

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		}
		else
		{
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		act = MainActivity.this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Utils.h = dm.heightPixels;

		Utils.w = dm.widthPixels;
	}

	private void bindView()
	{
		enableKeyboardbtn = (Button) findViewById(R.id.btnEnableKeyboardForStartActivity);
		setInputMethodbtn = (Button) findViewById(R.id.btnSetInputForStartActivity);

	}

	// Must run after bindView, since it uses the buttons found there. The dictionary task starts
	// only while Utils.dictionaryisLoad is false, and that flag is set only when a load finishes,
	// so an instance created while a load is running starts another.
	private void addListner()
	{
		enableKeyboardbtn.setOnClickListener(this);
		enableKeyboardbtn.setOnClickListener(this);
		setInputMethodbtn.setOnClickListener(this);
		findViewById(R.id.btnChooseImageForStartActivity).setOnClickListener(this);
		findViewById(R.id.btnLangForStartActivity).setOnClickListener(this);
		findViewById(R.id.btnChangeStyleForStartActivity).setOnClickListener(this);
		BtnSetting = (ImageView) findViewById(R.id.ivKeyboardSettingForStartActivity);
		BtnSetting.setOnClickListener(this);
		findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);
		file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");

		if (!Utils.dictionaryisLoad)
		{
			new DictionaryLoad().execute("load");
		}

	}

	// Runs the word gathering on a worker thread. The completion flag and the duplicate removal
	// happen in onPostExecute, on the UI thread, after all three sources are read.
	private class DictionaryLoad extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		private String	resp	= "load";

		@Override
		protected String doInBackground(String... params)
		{
			if (!file.exists())
			{
				// Called with 0 only when no keyboard image file exists yet.
				Utils.setPhoto(getApplicationContext(), 0);
			}
			getMobileData();
			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onPostExecute(String result)
		{

			Utils.dictionaryisLoad = true;
			// remove duplicate suggestion words
			HashSet<String> set = new HashSet<String>();
			// The words are copied back in the set's iteration order, so the order they were added
			// in is not kept.
			set.addAll(Utils.SuggestionWords);
			Utils.SuggestionWords.clear();
			Utils.SuggestionWords.addAll(set);

		}

		@Override
		protected void onProgressUpdate(String... text)
		{

		}
	}

	// Loads the banner into the layout's ad view and requests an interstitial that the listener
	// shows as soon as it loads; a load failure is ignored.
	public void loadAd()
	{
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		final InterstitialAd interstitial = new InterstitialAd(MainActivity.this);

		interstitial.setAdUnitId(getString(R.string.aminter));

		AdRequest adRequestinter = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestinter);

		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{

				if (interstitial != null)
				{
					if (interstitial.isLoaded())
					{
						interstitial.show();
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
			}

		});
	}

	// Order matters: init and bindView need the inflated layout, and addListner runs last because
	// it uses the bound buttons and starts the dictionary load.
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.start_activity);
		init();
		bindView();
		loadAd();

		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		edit = prefs.edit();

		// Each language entry is a name, a dot and its index, for example "English(AZERTY).1". The
		// list is stored as a JSON array string, with the current and selected language both set
		// to index 0.
		if (Utils.langueges.size() <= 0)
		{

			Utils.langueges.add("English" + "." + "0");
			Utils.langueges.add("English(AZERTY)" + "." + "1");
			Utils.langueges.add("English(QWERTZ)" + "." + "2");

			edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());

			edit.putInt("CurrLang", 0);

			edit.putInt("SelectLang", 0);

			edit.commit();
		}

		// The templates are stored as a string set, which drops duplicate entries and any order.
		if (Utils.TemplatsArray.size() <= 0)
		{
			Utils.ADDTempWordAsType();

			edit = prefs.edit();
			Set<String> shares = new HashSet<String>();
			shares.addAll(Utils.TemplatsArray);
			edit.putStringSet("templates", shares);
			edit.commit();
		}

		addListner();
	}

	// On destroy the reminder is sent whenever the keyboard is enabled but not the default,
	// without the foreground check used in onPause and onStop.
	@Override
	protected void onDestroy()
	{
		if (isKeyboardEnabled)
		{
			if (!isKeyboardSet)
			{
				sendNotification();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// remind the user to set the input method once another app comes to the foreground
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String foregroundTaskPackageName = "";

		// Above API 20 the foreground package is taken from the process list's first entry while
		// that process is in front (current releases list only the app's own processes); older
		// releases read the top activity of the most recent task instead.
		if (Build.VERSION.SDK_INT > 20)
		{
			List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
			if (tasks.get(0).importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				foregroundTaskPackageName = tasks.get(0).processName;
		}
		else
		{
			ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
			foregroundTaskPackageName = componentInfo.getPackageName();
		}
		if (!foregroundTaskPackageName.equals(getApplicationContext().getPackageName().toString()))
		{
			if (isKeyboardEnabled)
			{
				if (!isKeyboardSet)
				{
					sendNotification();
				}
			}
		}

		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	// Same check as onPause. If the first process is not in the foreground, the package name stays
	// empty, differs from this app's name, and so counts as another app in front.
	@Override
	protected void onStop()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String foregroundTaskPackageName = "";

		if (Build.VERSION.SDK_INT > 20)
		{
			List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
			if (tasks.get(0).importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				foregroundTaskPackageName = tasks.get(0).processName;
		}
		else
		{
			ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
			foregroundTaskPackageName = componentInfo.getPackageName();
		}
		if (!foregroundTaskPackageName.equals(getApplicationContext().getPackageName().toString()))
		{
			if (isKeyboardEnabled)
			{
				if (!isKeyboardSet)
				{
					sendNotification();
				}
			}
		}

		super.onStop();
	}

	// Runs on every focus change, including a return from system settings or the input method
	// picker, so the screen tracks changes made there. Three states: not enabled, so only the
	// enable button is active and bouncing; enabled but not default, so only the set button is
	// active and bouncing; both done, so both buttons are greyed and inactive.
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		Animation animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);

		if (!isKeyboardEnabled)
		{
			enableKeyboardbtn.setClickable(true);
			enableKeyboardbtn.startAnimation(animBounce);
			setInputMethodbtn.setClickable(false);
			setInputMethodbtn.setBackgroundColor(getResources().getColor(R.color.ripple_color));
			enableKeyboardbtn.setBackgroundColor(getResources().getColor(R.color.tint_primary));

		}
		else
		{

			enableKeyboardbtn.setClickable(false);
			enableKeyboardbtn.setBackgroundColor(getResources().getColor(R.color.ripple_color));
			setInputMethodbtn.setBackgroundColor(getResources().getColor(R.color.btn_bg_color));
			if (isKeyboardSet)
			{
				setInputMethodbtn.setClickable(false);
				setInputMethodbtn.clearAnimation();
				setInputMethodbtn.setBackgroundColor(getResources().getColor(R.color.ripple_color));

			}
			else
			{
				setInputMethodbtn.setClickable(true);
				enableKeyboardbtn.clearAnimation();
				setInputMethodbtn.startAnimation(animBounce);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	// mContext is used only for the package name in the share text; the popup itself is built from
	// the application context.
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context mContext, ImageView mAncherButton)
	{

		LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popup, null);

		ListView mListView = (ListView) view.findViewById(R.id.lvPopup);

		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr);
		mListView.setAdapter(mArrayAdapter);
		// The popup is focusable, and the empty drawable background lets it close when the user
		// touches outside it.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow.showAsDropDown(mAncherButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						switch (position)
						{
							case 0:
							{
								Intent mIntent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
								mIntent.putExtra("backflg", false);
								startActivity(mIntent);
								// In every branch the popup is dismissed only after the launch
								// succeeds, so it stays open when an exception is caught.
								popupWindow.dismiss();
								break;
							}
							case 1:
							{
								try
								{
									Intent sendIntent = new Intent(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
									String sAux = "\nLet me recommend you this application\n\n";
									sAux = sAux + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + " \n\n";
									sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
									startActivity(Intent.createChooser(sendIntent, "Choose one"));
									popupWindow.dismiss();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								break;
							}
							case 2:
							{
								try
								{
									Intent mIntent = new Intent(Intent.ACTION_VIEW);
									// Opens the market app on a publisher search; with no app to
									// handle the market scheme, the ActivityNotFoundException is
									// logged.
									mIntent.setData(Uri.parse("market://search?q=pub:Example+Studio"));
									startActivity(mIntent);
									popupWindow.dismiss();
								}
								catch (ActivityNotFoundException e)
								{
									e.printStackTrace();
								}
								break;
							}
							case 3:
							{
								try
								{
									Intent mIntentR = new Intent(Intent.ACTION_VIEW);
									mIntentR.setData(Uri.parse("market://details?id=" + getPackageName()));
									startActivity(mIntentR);
									popupWindow.dismiss();
								}
								catch (ActivityNotFoundException e)
								{
									e.printStackTrace();
								}
								break;
							}
						}

					}
				});

	}

	// Posts a reminder that opens this screen with fromNotifClick set to true and disappears once
	// tapped. Because it always uses Utils.NOTIFICATION_ID, repeated calls replace one
	// notification instead of stacking. It then vibrates for 600 milliseconds.
	public void sendNotification()
	{

		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.icon);
		Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
		resultIntent.putExtra("fromNotifClick", true);
		PendingIntent resultPendingIntent =
		    PendingIntent.getActivity(this, 0, resultIntent, 0);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
		mBuilder.setContentTitle("Set Input Method");
		mBuilder.setContentText("you did not set input method of this keyboard");
		mBuilder.setSubText("Tap to set it now.");
		mBuilder.setAutoCancel(true);

		NotificationManager mNotifyMgr =
		        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotifyMgr.notify(Utils.NOTIFICATION_ID, mBuilder.build());
		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(600);
	}

}
