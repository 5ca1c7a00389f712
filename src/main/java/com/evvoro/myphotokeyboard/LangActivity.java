/*
 * Shows a list of keyboard languages, a settings dropdown and two ads. onCreate looks up the
 * views, attaches click handlers, requests a banner and an interstitial, and seeds the shared
 * Utils.langueges list with three English entries when it is empty. It then fills the list view
 * from langs through LangAdapter. The gear icon opens a popup whose rows start keyboard settings,
 * a share chooser or the store page.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanneno.myphotokeyboardthemes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvoro.myphotokeyboard.adapter.LangAdapter;

import java.util.ArrayList;

public class LangActivity extends Activity {
	ImageView back, setting;
	ListView langlist;
	/**
	 * Filled only by addLanguages, and the items appear in the list in the order they are added.
	 */
	ArrayList<String> langs = new ArrayList<String>();

	/**
	 * The index of each label here is the position value that the popup's item click switch
	 * handles: 0 settings, 1 share, 2 rate.
	 */
	String[] menuItems = { "Setting", "Tell Your Friend", "Rate Us" };

	/**
	 * Appends without clearing, so a second call on the same instance would list every language
	 * twice; onCreate calls it once.
	 */
	public void addLanguages() {
		langs.add("English");
		langs.add("English(AZERTY)");
		langs.add("English(QWERTZ)");
		langs.add("Arabic");
		langs.add("Bulgarian");
		langs.add("Catalan");
		langs.add("Croatian");
		langs.add("Czech");
		langs.add("Danish");
		langs.add("Dutch");
		langs.add("Dutch(België)");
		langs.add("French");
		langs.add("Finnish");
		langs.add("Georgian");
		langs.add("German");
		langs.add("Greek");
		langs.add("Hebrew");
		langs.add("Hindi");
		langs.add("Hungarian");
		langs.add("Indonesian");
		langs.add("Italian");
		langs.add("Japanese");
		langs.add("Korean");
		langs.add("Korean(한국어)");
		langs.add("Lithuanian");
		langs.add("Malay");
		langs.add("Norwegian");
		langs.add("Persian");
		langs.add("Polish");
		langs.add("Portuguese");
		langs.add("Romanian");
		langs.add("Russian");
		langs.add("Serbian");
		langs.add("Spanish");
		langs.add("Slovak");
		langs.add("Swedish");
		langs.add("Tagalog");
		langs.add("Thai");
		langs.add("Turkish");
		langs.add("Turkish(F key)");
		langs.add("Ukrainian");
		langs.add("Urdu");
		langs.add("Vietnamese");
		langs.add("倉頡");
		langs.add("注音");
		langs.add("速頡");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void bindView() {
		back = (ImageView) findViewById(R.id.ivBackForActivityLang);
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityLang);
		langlist = (ListView) findViewById(R.id.lvLangForActivityLang);
	}

	/**
	 * Must run after bindView, because both listeners are set on the views it looks up; before
	 * that, back and setting are still null.
	 */
	private void addListner() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the gear icon as the anchor, so the dropdown opens beneath it.
				openPopupMenu(getApplicationContext(), setting);

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);

		bindView();
		addListner();

		loadAd();
		// Seeds the shared list only when it is empty, so entries already present are kept. Each
		// entry joins a name to its index in addLanguages, e.g. "English(QWERTZ).2" names the
		// third item there.
		if (Utils.langueges.size() <= 0) {

			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");

			Utils.setLangAdapter(LangActivity.this);
		}

		addLanguages();
		// The adapter receives langs only after addLanguages has filled it, so the list shows
		// every language from the start.
		langlist.setAdapter(new LangAdapter(LangActivity.this, langs));

	}

	// Load Ads
	public void loadAd() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The listener shows the interstitial as soon as it finishes loading, so it appears over
		// this screen without any user action. A failed load is ignored.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Showing only when isLoaded is true avoids calling show on an ad that is not
				// ready.
				if (interstitial != null && interstitial.isLoaded())
					interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageView anchor) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate the popup layout and fill its menu list
		View popupView = inflater.inflate(R.layout.popup, null);
		ListView mylist = (ListView) popupView.findViewById(R.id.lvPopup);
		mylist.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, menuItems));

		// Creating the Popup Window
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// On older platform versions a PopupWindow without a background does not close on an
		// outside touch, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

		// Displaying the popup at the specified location, + offsets in pixels
		int offsetX = (int) getResources().getDimension(R.dimen.popup_x);
		// getDimension returns pixels already scaled for screen density, and the cast to int drops
		// any fraction.
		int offsetY = (int) getResources().getDimension(R.dimen.popup_y);
		popupWindow.showAsDropDown(anchor, offsetX, offsetY);

		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only positions 1 and 2 have their own cases, so position 0, or any other value,
				// falls to default and opens keyboard settings.
				switch (position) {
				case 1:
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");

						// Add data to the intent, the receiving app will
						// decide
						// what to do with it.
						share.putExtra(
								Intent.EXTRA_SUBJECT,
								getResources().getString(
										com.rey.material.R.string.app_name));
						String shareBody = "\nLet me recommend you this application\n\n";
						// The body links to the store page for the package name of the context
						// passed in.
						shareBody = shareBody
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						share.putExtra(Intent.EXTRA_TEXT, shareBody);

						// The popup is dismissed only after the chooser starts; if any step
						// throws, the stack trace is printed and the popup stays open.
						startActivity(Intent.createChooser(share, "Choose one"));
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 2:
					// Without a store app the market link has no handler; the popup then stays
					// open.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ getPackageName()));
						startActivity(intent);
						popupWindow.dismiss();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					// Keyboard settings
					Intent i = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					i.putExtra("backflg", false);
					startActivity(i);
					// This branch has no try block, so an exception from startActivity propagates
					// out of the click handler, and the popup is then not dismissed.
					popupWindow.dismiss();
					break;

				}
			}
		});

	}

}
