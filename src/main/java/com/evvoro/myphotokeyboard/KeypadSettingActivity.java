/*
 * Settings screen for the keyboard that shows the stored toggles, sound volume, portrait and
 * landscape key heights and key colors, all read from static fields of Utils. Every change is
 * written back both to those static fields and to the default SharedPreferences, with an immediate
 * commit. onCreate runs init, the two view binders and addListner in that order: the binders need
 * the screen sizes and editor that init sets up, and listeners are attached only after the sliders
 * get their starting values. The screen also loads ads and opens a popup with share and rate
 * entries.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import yuku.ambilwarna.AmbilWarnaDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

/**
 * Keeps one SharedPreferences editor for the whole screen; each listener commits right after its
 * put calls, so every change is saved on its own.
 */
public class KeypadSettingActivity extends Activity {
	ImageView back, ivSetting;
	Slider heightSeeker, landheightSeeker;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	CheckBox previewOnOffchk;
	CheckBox vibrateOnOffchk;
	CheckBox soundOnOffchk;
	Slider soundVolume;
	CheckBox capsOnOffchk;
	CheckBox suggestionOnOffchk;
	/**
	 * True when the launching intent carried the backflg extra set to true; it makes back
	 * navigation start MainActivity first.
	 */
	boolean flg = false;
	View textColorview, previewTextColorview;
	/**
	 * Pixel sizes read once in init; the height sliders derive their results from them, so they
	 * reflect the display at the time the screen opened.
	 */
	int screenHieght = 0, defaultKeyboardHeight = 0,
			defaultKeyboardHeightland = 0, landscapeKeyboardHeight = 0;
	/**
	 * Working color for the picker dialog; the color rows seed it from the theme and onOk
	 * overwrites it with the chosen value.
	 */
	int color = 0xffffff00;
	/**
	 * Popup labels; list position 0 reaches the default share branch and position 1 the rate
	 * branch in openPopupMenu.
	 */
	String[] arr = {"Tell Your Friend","Rate Us"}; 
	
	@Override
	public void onBackPressed() {
		// MainActivity is started with NEW_TASK before the normal back handling finishes this
		// activity.
		if (flg) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	private void init() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// The portrait default is one third of the screen height, e.g. 1920 px high gives 640 px.
		defaultKeyboardHeight = outMetrics.heightPixels / 3;
		// Landscape sizes come from widthPixels; when the screen is read in portrait, that is the
		// side that becomes the height in landscape.
		defaultKeyboardHeightland = outMetrics.widthPixels / 2;
		landscapeKeyboardHeight = outMetrics.widthPixels;
		screenHieght = outMetrics.heightPixels;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.edit = this.prefs.edit();
		// getExtras() returns null when the intent has no extras, and the resulting exception is
		// caught here so flg falls back to false.
		try {
			flg = getIntent().getExtras().getBoolean("backflg");
		} catch (Exception e) {
			flg = false;
			e.printStackTrace();
		}
	}

	private void findViewByID() {
		back = (ImageView) findViewById(R.id.ivBackForSetting);
		ivSetting = (ImageView) findViewById(R.id.ivKeyboardSettingForSetting);
		capsOnOffchk = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
		previewOnOffchk = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
		vibrateOnOffchk = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
		soundOnOffchk = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
		suggestionOnOffchk = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
		soundVolume = (Slider) findViewById(R.id.sbSoundVolumeForSetting);
		// Each checkbox mirrors its Utils flag, so the screen shows the state the keyboard is
		// currently using rather than re-reading preferences.
		if (Utils.SuggestionView) {
			suggestionOnOffchk.setChecked(true);
		} else {
			suggestionOnOffchk.setChecked(false);
		}

		if (Utils.isSoundOn) {
			soundOnOffchk.setChecked(true);
		} else {
			soundOnOffchk.setChecked(false);
		}

		if (Utils.isVibrateOn) {
			vibrateOnOffchk.setChecked(true);
		} else {
			vibrateOnOffchk.setChecked(false);
		}

		if (Utils.isPreviewEnabled) {
			previewOnOffchk.setChecked(true);
		} else {
			previewOnOffchk.setChecked(false);
		}

		if (Utils.isCapsOn) {
			capsOnOffchk.setChecked(true);
		} else {
			capsOnOffchk.setChecked(false);
		}

		// The volume slider works in whole percent, 0 to 100, matching Utils.progress.
		soundVolume.setValueRange(0, 100, true);
		soundVolume.setValue(Utils.progress, true);

	}

	private void FindViewByIDs() {
		heightSeeker = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
		// Five discrete height steps, 0 to 4; the listener in addListner maps each step to a pixel
		// height.
		heightSeeker.setValueRange(0, 4, true);
		// -1 marks a height never chosen; it is replaced by the default plus 20 dp, and the slider
		// is shown at step 1.
		if (Utils.DynamicKeyboardHeight == -1) {
			Utils.DynamicKeyboardHeight = defaultKeyboardHeight
					+ (1 * Utils.DpToPx(getApplicationContext(), 20));
			heightSeeker.setValue(1, true);
		} else {
			heightSeeker.setValue(Utils.progressDefault, true);
		}

		landheightSeeker = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
		landheightSeeker.setValueRange(0, 4, true);
		int innerHeightLand = 1 * Utils.DpToPx(getApplicationContext(), 20);
		// Landscape is reset both when unset and when it still equals the default plus 20 dp, and
		// in either case the slider shows step 2.
		if (Utils.DynamicKeyboardHeightLandScape == -1
				|| Utils.DynamicKeyboardHeightLandScape == defaultKeyboardHeightland
						+ innerHeightLand) {
			Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
					+ (1 * Utils.DpToPx(getApplicationContext(), 20));
			landheightSeeker.setValue(2, true);
		} else {
			landheightSeeker.setValue(Utils.progressDefaultLand, true);
		}

		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
		// The rounded-rect background is set first so the cast to GradientDrawable below works on
		// that drawable; its fill shows the current tmp color of the selected theme.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) textColorview.getBackground())
				.setColor(Color
						.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) previewTextColorview.getBackground())
				.setColor(Color
						.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
		findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog starts from the theme's base color, not from the tmp color
						// shown in the swatch.
						color = Color
								.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]);
						openDialog(false, true);
					}
				});
		findViewById(R.id.tvChoosePreviewKeyColorForSetting)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						color = Color
								.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]);
						openDialog(false, false);
					}
				});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void addListner() {
		// Each label toggles its checkbox, then saves the new state under its own key and copies
		// it into the matching Utils flag so the keyboard sees it without rereading preferences.
		findViewById(R.id.tvSuggetionKeyPressForSetting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (suggestionOnOffchk.isChecked()) {
							suggestionOnOffchk.setChecked(false);
						} else {
							suggestionOnOffchk.setChecked(true);
						}

						edit.putBoolean("suggestionEnable",
								suggestionOnOffchk.isChecked());
						edit.commit();
						Utils.SuggestionView = suggestionOnOffchk.isChecked();

					}
				});
		findViewById(R.id.tvSoundKeyPressForSetting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (soundOnOffchk.isChecked()) {
							soundOnOffchk.setChecked(false);
						} else {
							soundOnOffchk.setChecked(true);
						}

						edit.putBoolean("soundEnable", soundOnOffchk.isChecked());
						edit.commit();
						Utils.isSoundOn = soundOnOffchk.isChecked();

					}
				});
		findViewById(R.id.tvVibrateKeyPressForSetting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (vibrateOnOffchk.isChecked()) {
							vibrateOnOffchk.setChecked(false);
						} else {
							vibrateOnOffchk.setChecked(true);
						}

						edit.putBoolean("vibEnable", vibrateOnOffchk.isChecked());
						edit.commit();
						Utils.isVibrateOn = vibrateOnOffchk.isChecked();

					}
				});
		findViewById(R.id.tvPopupKeyPressForSetting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (previewOnOffchk.isChecked()) {
							previewOnOffchk.setChecked(false);
						} else {
							previewOnOffchk.setChecked(true);
						}

						edit.putBoolean("prevEnable", previewOnOffchk.isChecked());
						edit.commit();
						Utils.isPreviewEnabled = previewOnOffchk.isChecked();
					}
				});
		findViewById(R.id.tvAutoCapitalizationForSetting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (capsOnOffchk.isChecked()) {
							capsOnOffchk.setChecked(false);
						} else {
							capsOnOffchk.setChecked(true);
						}

						edit.putBoolean("capsEnable", capsOnOffchk.isChecked());
						edit.commit();
						Utils.isCapsOn = capsOnOffchk.isChecked();
					}
				});
		soundVolume
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float oldPos, float newPos,
							int oldValue, int newValue) {
						// Converts percent to a 0..1 factor, e.g. 50 becomes 0.5f, and stores both
						// forms.
						Utils.progress = newValue;
						Utils.mFxVolume = Utils.progress / 100.0f;
						edit.putInt("progress", Utils.progress);
						edit.putFloat("soundLevel", Utils.mFxVolume);
						edit.commit();
					}
				});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), ivSetting);
			}
		});

		heightSeeker
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float oldPos, float newPos,
							int oldValue, int newValue) {
						int progress = newValue;
						// Steps 2 to 4 subtract a fixed dp amount from the full screen height, so
						// a larger step removes less and gives a taller keyboard; step 1 uses
						// exactly one third of the screen.
						switch (progress) {
						case 0:

							// Step 0 takes the screen height minus 140 dp and divides by 2.5,
							// truncating to int.
							Utils.DynamicKeyboardHeight = (int) (((screenHieght - Utils
									.DpToPx(getApplicationContext(), 140)) / 2.5));  
							break;
						case 1:

							Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
							break;
						case 2:
							Utils.DynamicKeyboardHeight = screenHieght
									- Utils.DpToPx(getApplicationContext(), 350);
							break;
						case 3:
							Utils.DynamicKeyboardHeight = screenHieght
									- Utils.DpToPx(getApplicationContext(), 280);
							break;
						case 4:
							Utils.DynamicKeyboardHeight = screenHieght
									- Utils.DpToPx(getApplicationContext(), 240);
							break;
						default:
							Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
							break;
						}
						// The step itself is saved too, so FindViewByIDs can restore the slider
						// position next time.
						Utils.progressDefault = progress;
						edit.putInt("keyboardHeight",
								Utils.DynamicKeyboardHeight);
						edit.putInt("progressDefault", progress);
						edit.commit();
					}
				});

		// This is the same view as back, so this listener replaces the one set above; both call
		// onBackPressed.
		findViewById(R.id.ivBackForSetting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		landheightSeeker
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float oldPos, float newPos,
							int oldValue, int newValue) {
						int progress = newValue;
						// Steps 0 and 1 shrink the half-width default by 20 dp and 15 dp, step 2
						// uses it unchanged, and steps 3 and 4 take the full width minus 135 dp
						// and 115 dp.
						switch (progress) {
						case 0:
							Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
									- (1 * Utils
											.DpToPx(getApplicationContext(), 20)); 
							break;
						case 1:
							Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
									- (progress * Utils.DpToPx(
											getApplicationContext(), 15));
							break;
						case 2:
							Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
							break;
						case 3:
							Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight
									- Utils.DpToPx(getApplicationContext(), 135);
							break;
						case 4:
							Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight
									- Utils.DpToPx(getApplicationContext(), 115);
							break;
						default:
							Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
							break;
						}
						Utils.progressDefaultLand = progress;
						edit.putInt("keyboardHeightLand",
								Utils.DynamicKeyboardHeightLandScape);
						edit.putInt("progressDefaultLand", progress);
						edit.commit();
					}
				});
	}

	/**
	 * The call order matters: init must set prefs, edit and the screen sizes before the binders
	 * read them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_setting);
		init();
		findViewByID();
		FindViewByIDs();
		addListner();
		loadAd();
	}

	/**
	 * Loads a banner into the layout and an interstitial whose listener shows it as soon as it
	 * loads, so opening this screen can bring up a full-screen ad.
	 */
	public void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest adRequestInterstitial = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestInterstitial);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}

			}

			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * supportsAlpha is passed through to the picker; isTextColor picks which color array,
	 * preference key and swatch onOk updates.
	 */
	void openDialog(boolean supportsAlpha, final boolean isTextColor) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color,
				supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						Toast.makeText(getApplicationContext(),
								"Color Successfully Set", Toast.LENGTH_SHORT)
								.show();
						// The chosen color is stored in the field before displayColor, which reads
						// it from there.
						KeypadSettingActivity.this.color = color;
						displayColor(isTextColor);
					}

					@Override
					public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
					}
				});
		dialog.show();
	}

	void displayColor(boolean isTextColor) {
		if (isTextColor) {
			// Formats the color as eight hex digits and keeps the last six, dropping alpha; e.g.
			// 0xffffff00 gives "ffffff00" and then "#ffff00".
			String s = String.format("Current color: %08x", color);
			Utils.tmpthemeTextColor[Utils.selectedThemeNo] = "#"
					+ s.substring(s.length() - 6, s.length());
			StringBuilder sb = new StringBuilder();
			// The whole array is saved as one string with a trailing comma after every entry, e.g.
			// two themes give "#ffff00,#000000,".
			for (int i = 0; i < (Utils.tmpthemeTextColor.length); i++) {
				sb.append(Utils.tmpthemeTextColor[i]).append(",");
			}
			edit.putString("textcolor", sb.toString());
			edit.commit();

			((GradientDrawable) textColorview.getBackground())
					.setColor(Color
							.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
		} else {
			// Same steps as the text branch, applied to the preview color array, the
			// previewtextcolor key and the preview swatch.
			String s = String.format("Current color: %08x", color);
			Utils.tmppreviewTextColor[Utils.selectedThemeNo] = "#"
					+ s.substring(s.length() - 6, s.length());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < (Utils.tmppreviewTextColor.length); i++) {
				sb.append(Utils.tmppreviewTextColor[i]).append(",");
			}
			edit.putString("previewtextcolor", sb.toString());
			edit.commit();
			((GradientDrawable) previewTextColorview.getBackground())
					.setColor(Color
							.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
		}
	}
	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context c, ImageView v) {
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext(). getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View PopupView = inflater.inflate(R.layout.popup, null); 
		ListView listPopup = (ListView) PopupView.findViewById(R.id.lvPopup); 
		listPopup.setAdapter(new ArrayAdapter(getApplicationContext(),   R.layout.menu_list_items, R.id.textdata,  arr));
		// Passing true makes the popup focusable, and the empty BitmapDrawable background lets a
		// touch outside close it.
		final PopupWindow popup = new PopupWindow(PopupView, WindowManager.LayoutParams.WRAP_CONTENT,              WindowManager.LayoutParams.WRAP_CONTENT, true); 
		
		popup.setBackgroundDrawable(new BitmapDrawable()); 
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		popup.showAsDropDown(v, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				

				// Opens the store details page for this package, and the popup closes only when
				// the activity starts.
				case 1:
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);     
					    i.setData(Uri.parse("market://details?id="+ getPackageName()));             
					    startActivity(i);
					    popup.dismiss();     
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						Intent iii = new Intent(Intent.ACTION_VIEW);     
					    iii.setData(Uri.parse("market://details?id="+ getPackageName()));             
					    startActivity(iii);
					    popup.dismiss();     
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					break;
				default:
					
					// Sends a plain-text share with a store link built from the package name
					// through a chooser, then closes the popup.
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.rey.material.R.string.app_name));
						String shareMessage = "\nLet me recommend you this application\n\n";
						shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + c.getPackageName() + " \n\n";
						intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				        startActivity(Intent.createChooser(intent, "Choose one"));
				        popup.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				
			}
		});
		
	}

}
