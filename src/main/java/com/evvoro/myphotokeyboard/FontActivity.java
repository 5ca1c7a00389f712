/*
 * Shows the selectable keyboard fonts plus a banner ad and an interstitial ad. onCreate binds
 * views and reads the "fontflg" extra, builds the fixed list of font names, hands it to
 * FontsAdapter and starts ad loading. If "fontflg" was true, going back launches MainActivity in a
 * new task before this screen closes. The settings icon opens a popup offering settings, sharing
 * and the store page.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanneno.myphotokeyboardthemes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvoro.myphotokeyboard.adapter.FontsAdapter;

import java.util.ArrayList;

public class FontActivity extends Activity {

	ListView fontlist;
	/**
	 * Font display names in list order, created by addFontItems; it has to be filled before
	 * addListner passes it to FontsAdapter.
	 */
	ArrayList<String> fontitems = null;
	/**
	 * Set from the "fontflg" extra; when true, leaving this screen starts MainActivity.
	 */
	boolean flg = false;
	ImageView back, setting;

	private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		fontitems.add("Pinyon Font");
		fontitems.add("Riesling Font");
		fontitems.add("Charming Font");
		fontitems.add("Gentle Touch Font");
		fontitems.add("Typewritter Font");
		fontitems.add("AYearWithoutRain Font");
		fontitems.add("AA TypeWritter Font");
		fontitems.add("Abricos Font");
		fontitems.add("Caesar Font");
		fontitems.add("King Richard Font");
		fontitems.add("Alienoid Flux Font");
		fontitems.add("Concrete Shoes Font");
		fontitems.add("Maiden Orange Font");
		fontitems.add("Marketing Script Font");
		fontitems.add("Rechtman Script Font");
		fontitems.add("Podkova Font");
		fontitems.add("Play Font");
		fontitems.add("KG Only Font");
		fontitems.add("Monitorica-Rg Font");
		fontitems.add("Johanna Italic Font");
		fontitems.add("London Font");
		fontitems.add("Calligraphia Font");
		fontitems.add("SloppyJoes Font");
		fontitems.add("MyHandwriting Font");
		fontitems.add("rousseau Font");
		fontitems.add("Twilight Font");
		fontitems.add("Kenny Font");
		fontitems.add("Redressed Font");
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started first, then super.onBackPressed() finishes this activity as
		// usual.
		if (flg) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		super.onBackPressed();
	}

	private void bindView() {
		// getExtras() must be non-null, so this activity has to be started with extras.
		flg = getIntent().getExtras().getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.lvFontForActivityFont);
		back = (ImageView) findViewById(R.id.ivBackForActivityFont);
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityFont);

	}

	private void addListner() {

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});

		// The adapter gets this activity and the already-filled list, so the order in onCreate
		// matters.
		FontsAdapter fa = new FontsAdapter(this, fontitems);
		fontlist.setAdapter(fa);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font);
		bindView();
		// Runs after bindView and before addListner, which needs the list to exist.
		addFontItems();
		addListner();
		loadAd();
	}

	/**
	 * Loads the banner into adView and requests an interstitial using the ad unit ID from a string
	 * resource; the interstitial is shown as soon as it loads, so it can appear at any moment
	 * while this screen is open. Load failures are ignored.
	 */
	public void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		final InterstitialAd interstitial = new InterstitialAd(FontActivity.this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int error) {
			}

			@Override
			public void onAdLoaded() {
				// Showing is gated on isLoaded so show() is only called on a loaded ad.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();

				}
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

	/**
	 * Popup labels; positions 0, 1 and 2 match the cases in openPopupMenu's item listener.
	 */
	String arr[] = { "Setting", "Tell Your Friend", "Rate Us" };

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context ctx, final ImageView buto) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup, null);

		ListView lv = (ListView) view.findViewById(R.id.lvPopup);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items, R.id.textdata,
				arr);
		lv.setAdapter(adapter);

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		int Y = (int) getResources().getDimension(R.dimen.popup_y);
		int x = (int) getResources().getDimension(R.dimen.popup_x);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow.showAsDropDown(buto, x, Y);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					// Position 0 opens keyboard settings with "backflg" false, then closes the
					// popup.
					Intent i = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					i.putExtra("backflg", false);
					startActivity(i);
					popupWindow.dismiss();
					break;

				case 1:
					// Position 1 shares a plain-text recommendation with a store link built from
					// ctx's package name; exceptions are printed and the popup stays open.
					try {
						Intent shareIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						String shareBody = "\nLet me recommend you this application\n\n";
						shareIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										getResources()
												.getString(
														com.rey.material.R.string.app_name));
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""
								+ shareBody
								+ "https://play.google.com/store/apps/details?id="
								+ ctx.getPackageName() + " \n\n");
						startActivity(Intent.createChooser(shareIntent,
								"Choose one"));
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// Position 2 opens the store page through the market: scheme; without a
						// handling app the exception is caught and the popup stays open.
						Intent in = new Intent(Intent.ACTION_VIEW);
						in.setData(Uri.parse("market://details?id="
								+ getPackageName()));
						startActivity(in);
						popupWindow.dismiss();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				}

			}
		});
	}

}
