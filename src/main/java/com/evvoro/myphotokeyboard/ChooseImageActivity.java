/*
 * Lets the user pick a photo with the camera or from the gallery, writes it into a shared
 * temporary JPEG and hands it to CropActivity, while previewing the saved keyboard image in
 * portrait or landscape. The camera and gallery listeners launch external pickers.
 * onActivityResult takes their successful results, writes the image to mFileTemp and starts the
 * crop screen with request code 7 and the orientation flag; any other successful result reloads
 * the preview. The tmpflg field, set by the orientation buttons, picks both the preview height and
 * whether keyboard_image.png or keyboard_image_land.png from the app files directory is shown.
 * When the launch intent sets NotificationFlg, leaving through back or destroy resets a repeating
 * daily ShowNotification alarm.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanneno.myphotokeyboardthemes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ChooseImageActivity extends Activity {
	ImageView back, setting, ivImage, ivKB, ivTheme;
	boolean tmpflg = false; // portrate=false,landscape=true;
	public static final int RESULT_FROM_CAMERA = 99, RESULT_FROM_GALLERY = 98;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Public and static, so other classes can reach the same path through the class. It is
	 * assigned in onCreate, so the camera and gallery handlers need onCreate to have run. The file
	 * holds the camera output, then the rotated camera image or the gallery copy, each overwriting
	 * the last.
	 */
	public static File mFileTemp;
	String[] names;
	ArrayList<String> gridArray = new ArrayList<String>();
	LinearLayout.LayoutParams param;
	RelativeLayout keyboardPreview;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Nine keyboard overlay drawables, indexed by the "theme_no" preference in onCreate. A stored
	 * value outside 0 to 8 would throw when indexed.
	 */
	int[] res = { R.drawable.kbd_trans, R.drawable.kbd_trans1,
			R.drawable.kbd_trans2, R.drawable.kbd_trans3,
			R.drawable.kbd_trans4, R.drawable.kbd_trans5,
			R.drawable.kbd_trans6, R.drawable.kbd_trans7,
			R.drawable.kbd_trans8};
	/**
	 * Read from the launch intent in onCreate; when true, leaving this screen resets the
	 * notification alarm.
	 */
	boolean NotificationFlg;

	View.OnClickListener onclickbtnCamera = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full-size photo to mFileTemp rather than into the result
			// intent, so the camera result handler reads the file.
			Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, RESULT_FROM_CAMERA);
		}
	};

	View.OnClickListener onclickbtnGallery = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			intent.setType("image/*");

			startActivityForResult(intent, RESULT_FROM_GALLERY);

		}
	};
	/**
	 * Popup menu labels; their positions 0, 1 and 2 are the case values handled in openPopupMenu.
	 */
	String[] arr = { "Setting", "Tell Your Friend", "Rate Us" };

	/**
	 * Returns a mutable ARGB_8888 copy of selectedImage, turned upright from the EXIF orientation
	 * stored in image, or null if the EXIF data cannot be read. Only the three pure rotation tags
	 * are mapped; any other value, including flips, leaves rotate at 0 and the bitmap unrotated.
	 */
	public static Bitmap adjustImageOrientation(File image,
			Bitmap selectedImage) {
		Bitmap bBitmap1 = null;  

		try {
			ExifInterface exif = new ExifInterface(image.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;

			}

			// Example: a 4000 by 3000 bitmap tagged ORIENTATION_ROTATE_90 gets a 90 degree matrix,
			// and createBitmap returns a 3000 by 4000 bitmap.
			if (rotate != 0) {
				int w = selectedImage.getWidth();
				int h = selectedImage.getHeight();

				// Setting pre rotate
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);

				// Rotating Bitmap
				selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, w, h,
						mtx, false);
			}
			// The copy is made even when no rotation happened, so a successful call always returns
			// a new mutable bitmap.
			bBitmap1 = selectedImage.copy(Bitmap.Config.ARGB_8888, true);            
		} catch (IOException e) {
		}
		return bBitmap1;
	}
	/**
	 * isLand true means landscape. The method sets the preview height from the matching dimension
	 * and shows the matching image. decodeFile returns null when the file is absent, which clears
	 * the ImageView.
	 */
	private void setOrientationPreview(boolean isLand) {
		if (!isLand) {

			this.param = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(param);
			Bitmap bmp = BitmapFactory.decodeFile(getFilesDir()
					.getAbsolutePath() + "/keyboard_image.png");
			ivImage.setImageBitmap(bmp);

		} else {
			this.param = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.land_keyboard_height));
			keyboardPreview.setLayoutParams(param);
			Bitmap bmpland = BitmapFactory
					.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			ivImage.setImageBitmap(bmpland);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

	// Cancelled or failed results are ignored, and the preview stays as it was.
	if (resultCode == Activity.RESULT_OK) {

	switch (requestCode) {
	
	case RESULT_FROM_CAMERA:

			try {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// This first pass reads only the photo's dimensions, so the sample size is known
				// before any pixels are decoded.
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(),
						bitmapOptions);
				// The sample size comes from Utils.calculateInSampleSize with Utils.w and Utils.h
				// less 100 as the target; the second decode below applies it.
				bitmapOptions.inSampleSize = Utils
						.calculateInSampleSize(bitmapOptions, Utils.w,
								Utils.h -100);

				bitmapOptions.inJustDecodeBounds = false;

				Bitmap bitmap = BitmapFactory.decodeFile(
						mFileTemp.getAbsolutePath(), bitmapOptions);
				// If the EXIF read fails this is null, and the compress call below then throws
				// into the catch.
				Bitmap bmpresize = adjustImageOrientation(mFileTemp,
						bitmap);
				// Overwrites the original capture with the downsampled, rotated JPEG at quality
				// 100. The close in finally runs even if compress throws.
				FileOutputStream out = new FileOutputStream(mFileTemp);

				try {
					bmpresize.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
				Intent iCropTheme = new Intent(ChooseImageActivity.this,
						CropActivity.class);
				iCropTheme.putExtra("flg", tmpflg);
				// Request code 7 is neither of the two constants, so the crop screen's result is
				// handled by the default branch.
				startActivityForResult(iCropTheme, 7);
				// Returning here skips the landscape preview reload at the end of the method.
				return;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// a failed camera capture falls through to the gallery handling when the camera
			// returned an intent; with none (it wrote to the output file) there is nothing to load
			if (imageReturnedIntent == null)
				break;

	case RESULT_FROM_GALLERY:

			// The gallery case requires a non-null intent with data.
			Uri selectedImageUri = imageReturnedIntent.getData();

			try {
				Bitmap bitmap1;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				bitmap1 = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);
				bitmapOptions.inSampleSize = Utils
						.calculateInSampleSize(bitmapOptions, Utils.w,
								Utils.h - 100);

				bitmapOptions.inJustDecodeBounds = false;

				bitmap1 = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);

				// Copies the gallery image into mFileTemp as a JPEG, so the crop screen is given
				// the same file as in the camera path.
				FileOutputStream out = new FileOutputStream(mFileTemp);

				try {
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

				Intent iCropImage = new Intent(ChooseImageActivity.this,
						CropActivity.class);
				iCropImage.putExtra("flg", tmpflg);
				startActivityForResult(iCropImage, 7);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		break;
	// Reached for request code 7 and any other code that returns RESULT_OK. Portrait reloads
	// keyboard_image.png and returns; landscape breaks to the landscape reload below.
	default:
		if (tmpflg == false) {

			Bitmap bmp = BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png");
			ivImage.setImageBitmap(bmp);
			return;
		}
		break;
	}

		// This is reached after a failed camera or gallery load (break) or a default result in landscape,
		// and shows the landscape image in both cases.
		Bitmap bmpland = BitmapFactory.decodeFile(getFilesDir()
				+ "/keyboard_image_land.png");
		ivImage.setImageBitmap(bmpland);
	}

	}

	@Override
	public void onBackPressed() {

		// onDestroy repeats this block. Because finish below leads to onDestroy, this path
		// schedules twice. The cancel before each setRepeating leaves one alarm for the
		// ShowNotification service.
		if (NotificationFlg == true) {

			edit.putBoolean("fiveMinNoti", false);
			Intent i = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent pending = PendingIntent.getService(
					getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			manager.cancel(pending);
			Calendar calendar = Calendar.getInstance();
			// The first alarm's date is now plus Utils.sevendayMillisecond; then the hour, minute
			// and second are replaced with the Utils values, while milliseconds keep the current
			// value. For example, with an hour of 10 and a minute of 0, the first alarm fires at
			// about 10:00 on the shifted date and then every INTERVAL_DAY.
			calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
			// Records when the schedule was reset. commit writes synchronously, before the alarm
			// is set.
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());			
			edit.commit();
			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification );
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification );
			calendar.set(Calendar.SECOND, Utils.SecondNotification );
			manager.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pending);
			Intent in = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(in);
		}
		// RESULT_OK tells a caller that used startActivityForResult that this screen closed
		// normally.
		setResult(RESULT_OK);
		finish();

	}
	 /**
	  * Loads the banner from the layout and an interstitial whose listener shows it as soon as
	  * loading finishes. A failed load is ignored.
	  */
	 public void loadAd() {

	  // Look up the AdView as a resource and load a request.
	  AdView adView = (AdView) this.findViewById(R.id.adView);
	  AdRequest adRequest = new AdRequest.Builder().build();
	  adView.loadAd(adRequest);

	  final InterstitialAd interstitial= new InterstitialAd(this);

	      // Set the adUnitId (defined in values/strings.xml)
	 interstitial.setAdUnitId(getString(R.string.aminter));

	      // Load ads into Interstitial Ads
	 AdRequest adRequest2 = new AdRequest.Builder().build();
	 interstitial.loadAd(adRequest2);

	      // Prepare an Interstitial Ad Listener
	 interstitial.setAdListener(new AdListener() {
	                @Override
	                public void onAdLoaded() {
	                      if(interstitial!=null) {
	                    if (interstitial.isLoaded()) {
	                         interstitial.show();
	                       }
	                      }
	                }
	                @Override
	                public void onAdFailedToLoad(int errorCode) {
	                }

	            });
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_choose_activity);
		loadAd();	
		Intent in = getIntent();
		// The launch intent must carry an extras bundle; getExtras returns null otherwise and this
		// call throws.
		NotificationFlg = in.getExtras().getBoolean("NotificationFlg");
		
		// Uses the external storage root when it is mounted, and otherwise the app's private files
		// directory.
		final boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		
		if(isSDPresent)
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		else
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		
		Button btnCamera = (Button) findViewById(R.id.btnCameraForImageChooseAct);
		Button btnGallery = (Button) findViewById(R.id.btnGalleryForImageChooseAct);
		this.keyboardPreview = (RelativeLayout) findViewById(R.id.rlKeyboardPreviewForImgChoose);
		// Starts at portrait height to match tmpflg's initial false.
		this.param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
		keyboardPreview.setLayoutParams(param);
		back = (ImageView) findViewById(R.id.ivBackForImgChoose);
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForImgChoose);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});
		btnCamera.setOnClickListener(onclickbtnCamera);
		btnGallery.setOnClickListener(onclickbtnGallery);
		ivImage = (ImageView) findViewById(R.id.ivSelImageForImgChoose);
		// tmpflg still holds its initial false here, so the portrait image is the one loaded.
		if (tmpflg == false) {

			Bitmap bmp = BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png");
			ivImage.setImageBitmap(bmp);
		} else {
			Bitmap bmpland = BitmapFactory.decodeFile(getFilesDir()
					+ "/keyboard_image_land.png");
			ivImage.setImageBitmap(bmpland);

		}
		ivKB = (ImageView) findViewById(R.id.ivSelKeyboardForImgChoose);
		SharedPreferences prf = PreferenceManager
				.getDefaultSharedPreferences(ChooseImageActivity.this);
		// The editor is kept in the field that onBackPressed and onDestroy use.
		edit = prf.edit();
		ivKB.setBackgroundResource(res[prf.getInt("theme_no", 0)]);
		final Button btnPotrate = (Button) findViewById(R.id.btnPotraitForImgChoose);
		final Button btnLandscape = (Button) findViewById(R.id.btnLandscapeForImgChoose);
		
		btnPotrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tmpflg = false;
				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources()
						.getColor(R.color.white));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources()
						.getColor(R.color.Black));
				// Disabling the active button stops a second tap from redoing the resize and
				// reload; the other button is enabled so the user can switch back.
				btnPotrate.setClickable(false);
				btnLandscape.setClickable(true);
			}
		});
		btnLandscape.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tmpflg = true;
				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources()
						.getColor(R.color.Black));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources()
						.getColor(R.color.White));
				btnPotrate.setClickable(true);
				btnLandscape.setClickable(false);

			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// Same rescheduling as onBackPressed, without starting MainActivity.
		if (NotificationFlg == true) {

			edit.putBoolean("fiveMinNoti", false);
			Intent i = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent pending = PendingIntent.getService(
					getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			manager.cancel(pending);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());			
			edit.commit();
			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification );
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification );
			calendar.set(Calendar.SECOND, Utils.SecondNotification );
			manager.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pending);
		}

		super.onDestroy();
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
	public void openPopupMenu(Context ctx, ImageView iv) {

//		--- create an object for the layout inflater service
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(R.layout.popup, null);

		ListView lv = (ListView) popupView.findViewById(R.id.lvPopup);
		lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_items, R.id.textdata, arr));
		// A focusable popup, sized to its content.
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		// Setting a background drawable lets the popup close when the user touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		// Dropped below the settings icon, offset by the popup_x and popup_y dimensions.
		popupWindow.showAsDropDown(iv,(int)getResources().getDimension(R.dimen.popup_x),(int)getResources().getDimension(R.dimen.popup_y));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {

			case 0:

					Intent ii = new Intent(getApplicationContext(),KeypadSettingActivity.class);
					ii.putExtra("backflg", false);
					ChooseImageActivity.this.startActivity(ii);
					popupWindow.dismiss();
					
					break;
			case 1:
				// Shares a plain-text recommendation through a chooser, with a store link built
				// from ctx's package name. Any exception is swallowed, and the popup then stays
				// open.
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					
					String sAux = "\nLet me recommend you this application\n\n";
					sAux = sAux + "https://play.google.com/store/apps/details?id=" + ctx.getPackageName() + " \n\n";
					
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
					sendIntent.putExtra(Intent.EXTRA_TEXT,sAux);
					ChooseImageActivity.this.startActivity(Intent.createChooser(sendIntent, "Choose one"));
					popupWindow.dismiss();
					
				} catch(Exception e) { }
				
					break;
				case 2:
					// The market: scheme needs a store app installed to handle the intent; without
					// one the popup stays open.
					try {
						Intent intentr = new Intent(Intent.ACTION_VIEW);
						intentr.setData(Uri.parse("market://details?id=" + ChooseImageActivity.this.getPackageName()));
						startActivity(intentr);
						popupWindow.dismiss();
					} catch(ActivityNotFoundException e) { }
					break;

				}
			}
		});

	}
	
}
