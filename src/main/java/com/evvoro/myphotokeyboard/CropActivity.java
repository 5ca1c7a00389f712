/*
 * Lets the user position a photo behind a fixed keyboard-sized window and saves what shows through
 * that window as the keyboard background image. onCreate binds the views and reads the "flg" extra
 * to pick the portrait or landscape keyboard height. mode() then paints an overlay with a
 * transparent band (rect) onto the header layout, and the temporary photo is loaded into ivBG.
 * One-finger drags and two-finger pinches move, scale and rotate the photo through the shared
 * matrix. Saving snapshots ivBG, crops it to rect and hands it to a background task that writes
 * PNGs to internal storage, schedules a repeating alarm, records preferences and finishes with
 * RESULT_OK.
 */
package com.evvoro.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanneno.myphotokeyboardthemes.R;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CropActivity extends Activity implements OnClickListener {

	/**
	 * Angle in degrees between the first two pointers when the second finger went down; rotation
	 * during a pinch is measured relative to it.
	 */
	float startRotation = 0f;

	/**
	 * Sets point to the average of the first two pointer positions, so (100,200) and (300,400)
	 * give (200,300); the event must carry at least two pointers.
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	ImageView ivBG, back, setting;
	/**
	 * Filled with both pointers' x and y on ACTION_POINTER_DOWN and cleared on other transitions;
	 * during a move only whether it is null matters, since it gates rotation.
	 */
	float[] lastEvent = null;
	/**
	 * Finger distance at the start of a pinch; the scale factor on each move is the current
	 * distance divided by this.
	 */
	float oldDist = 1f;
	float newRot = 0f;
	/**
	 * matrix is the live image transform; savedMatrix is a snapshot taken at each gesture start,
	 * so every move rebuilds from the snapshot instead of compounding small deltas.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF start = new PointF();
	PointF mid = new PointF();

	/**
	 * Gesture states compared by value in onTouch; only their being distinct matters.
	 */
	int NONE = 5;
	int DRAG = 6;
	int ZOOM = 7;
	int mode = DRAG;
	/**
	 * Keyboard-sized band in overlay coordinates, set by mode(); onClick crops the snapshot to it,
	 * so mode() must have run before saving.
	 */
	RectF rect;
	LinearLayout rlContent;

	RectF rect1, rect2;
	/**
	 * False when the "flg" extra is true; decides which files the save task writes and whether
	 * Utils.isPhotoSet is updated afterwards.
	 */
	boolean ispotraitImage = true;

	// 2 selects the portrait keyboard height, anything else the landscape one
	private void mode(int value) {
		int height = 0;
		if (value == 2) {
			height = (int) getResources().getDimension(R.dimen.keyboard_height);
		} else {
			height = (int) getResources().getDimension(
					R.dimen.land_keyboard_height);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width1 = 0, height1 = 0;
		height1 = metrics.heightPixels;
		width1 = metrics.widthPixels;
		Bitmap bmOverlay = null;
		rect = null;
		// The stored Utils size is used when both values are positive, otherwise the display size;
		// the band is centred vertically, so h=1920 and height=600 give a band from 660 to 1260
		// spanning the full width.
		if (Utils.w > 0 && Utils.h > 0) {
			try {
				bmOverlay = Bitmap.createBitmap(Utils.w, Utils.h,
						Config.ARGB_8888);
				rect = new RectF(0, Utils.h / 2 - height / 2, Utils.w,
						Utils.h / 2 + height / 2);
			} catch (Exception e) {
				bmOverlay = Bitmap.createBitmap(width1, height1,
						Config.ARGB_8888);
				rect = new RectF(0, height1 / 2 - height / 2, width1, height1
						/ 2 + height / 2);

			}
		} else {
			bmOverlay = Bitmap.createBitmap(width1, height1, Config.ARGB_8888);
			rect = new RectF(0, height1 / 2 - height / 2, width1, height1 / 2
					+ height / 2);
		}

		Canvas c = new Canvas(bmOverlay);
		// The background drawable is scaled to the display size, not the overlay size, and drawn
		// at the origin before the band is cut out.
		Bitmap bite = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.main_bg), width1, height1, false);
		c.drawBitmap(bite, 0, 0, null);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Style.FILL);

		// CLEAR sets the band's pixels to fully transparent, so the photo in the view behind the
		// header shows through; the rounded rectangle clears the same area again.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawRect(rect, p);
		c.drawRoundRect(rect, 3, 3, p);
		// The transfer mode is reset so the 2 px white outline is drawn normally along the band
		// edge.
		p.setXfermode(null);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.WHITE);
		p.setStrokeWidth(2);
		c.drawRect(rect, p);
		rlContent = (LinearLayout) findViewById(R.id.rlHeaderForActivityCrop);
		rlContent.setBackgroundDrawable(new BitmapDrawable(bmOverlay));

	}

	/** Determine the space between the first two fingers */
	public static float spacing(MotionEvent event) {
		// Euclidean distance between the first two pointers; pointers 30 apart in x and 40 in y
		// give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the degree to be rotated by. */
	public static float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 of pointer 0 minus pointer 1, converted to degrees in the range -180 to 180; dx=0
		// and dy=10 give 90.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Touch handler for ivBG: each event updates the shared gesture fields, then matrix is applied
	 * to the view, and returning true keeps the rest of the gesture coming to this listener.
	 */
	public OnTouchListener touch = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// First finger down: snapshot the matrix and remember the start point, so each
				// move translates by the total offset from here.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			// Second finger down switches to ZOOM and records the distance, midpoint and start
			// angle that later moves are compared against.
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				startRotation = rotation(event);
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; moves do nothing until a new ACTION_DOWN, so
			// lifting one of two fingers does not resume dragging.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM) {

					if (event.getPointerCount() == 2) {
						float newDist = spacing(event);
						matrix.set(savedMatrix);
						// At 10 px or less between the fingers, scaling is skipped for that move
						// and only rotation is applied.
						if (newDist > 10f) {
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
						if (lastEvent != null) {
							newRot = rotation(event);
							// Rotates by the angle change since the second finger went down,
							// pivoting on the view centre rather than the pinch midpoint; a start
							// of 30° and a current 45° rotate by 15°.
							matrix.postRotate(newRot - startRotation,
									view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
						}
					}
				}
				break;
			}
			view.setImageMatrix(matrix);
			return true;
		}
	};
	/**
	 * Popup labels; positions 0, 1 and 2 match the cases in openPopupMenu's item listener.
	 */
	String arr[] = { "Setting", "Tell Your Friend", "Rate Us" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSaveForActivityCrop:
			// The drawing cache captures ivBG as displayed, with the matrix applied, and a copy is
			// taken before the cache is turned off again.
			ivBG.setDrawingCacheEnabled(true);
			Bitmap ba = Bitmap.createBitmap(ivBG.getDrawingCache());
			ivBG.setDrawingCacheEnabled(false);
			// Crops to the band: rect (0,660,1080,1260) yields a 1080x600 bitmap. The snapshot
			// must cover rect, or createBitmap throws.
			ba = Bitmap.createBitmap(ba, (int) rect.left, (int) rect.top,
					(int) (rect.right - rect.left),
					(int) (rect.bottom - rect.top));
			new saveImage(ba).execute();
			break;

		}
	}

	private void bindView() {
		Bitmap bm;
		// The photo comes from the temporary file held by ChooseImageActivity and is deleted after
		// a successful save.
		bm = BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp
				.getAbsolutePath());
		ivBG = (ImageView) findViewById(R.id.ivMainForActivityCrop);
		back = (ImageView) findViewById(R.id.ivBackForActivityCrop);
		// getExtras() must be non-null, so the activity has to be started with extras; "flg" true
		// selects landscape, since mode() treats any value other than 2 as landscape.
		if (getIntent().getExtras().getBoolean("flg")) {
			ispotraitImage = false;
			mode(3);
		} else {
			ispotraitImage = true;
			mode(2);
		}

		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityCrop);
		ivBG.setImageBitmap(bm);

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
		ivBG.setOnTouchListener(touch);
		Button btn = (Button) findViewById(R.id.btnSaveForActivityCrop);
		btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_crop);
		bindView();
		addListner();
	}

	/**
	 * Writes the cropped bitmap off the UI thread while a non-cancellable progress dialog is
	 * shown.
	 */
	class saveImage extends AsyncTask<Void, Void, Void> {

		Bitmap bmp;
		ProgressDialog pd;

		public saveImage(Bitmap ba) {
			bmp = ba;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(CropActivity.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... unsued) {

			// f1 holds the portrait image and f2 the landscape one, both in the app's internal
			// files directory.
			try {
				File f1 = new File(getFilesDir().getAbsolutePath()
						+ "/keyboard_image.png");

				File f2 = new File(getFilesDir().getAbsolutePath()
						+ "/keyboard_image_land.png");
				// Landscape: the width is stretched to Utils.h, keeping the height, and the result
				// goes to f2; if scaling throws, the unscaled bitmap is written.
				if (!ispotraitImage) {
					try {
						if (Utils.h != 0) {
							bmp = Bitmap.createScaledBitmap(bmp, Utils.h,
									bmp.getHeight(), false);
						}
					} catch (Exception e) {
					}
					FileOutputStream out = new FileOutputStream(f2);
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();
				} else {
					// Portrait: the image goes to f1, and while no photo has been set yet, the
					// same bitmap is also written to f2 so the landscape keyboard has an image
					// too.
					FileOutputStream out = new FileOutputStream(f1);
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();
					if (!Utils.isPhotoSet) {
						out = new FileOutputStream(f2);
						bmp.compress(CompressFormat.PNG, 100, out);
						out.close();
					} else {
						try {
							if (Utils.h != 0) {
								bmp = Bitmap.createScaledBitmap(bmp, Utils.h,
										bmp.getHeight(), false);
							}
						} catch (Exception e) {
						}
					}
				}

			} catch (IOException e) {
				// A write failure is only printed; the task still completes and onPostExecute
				// runs.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(ChooseImageActivity.mFileTemp.exists()){
				ChooseImageActivity.mFileTemp.delete();
			}
			// Only a portrait save marks the photo as set, which changes what later portrait saves
			// write.
			if (ispotraitImage)
				Utils.isPhotoSet = true;
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Editor editor = sharedPreferences.edit();
			// FLAG_CANCEL_CURRENT together with alrm.cancel replaces any earlier schedule for the
			// ShowNotification service.
			final PendingIntent serviceIntent = PendingIntent
					.getService(getApplicationContext(), 0, new Intent(
							getApplicationContext(), ShowNotification.class),
							PendingIntent.FLAG_CANCEL_CURRENT);
			final AlarmManager alrm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alrm.cancel(serviceIntent);
			Calendar calnow = Calendar.getInstance();
			Calendar calSet = (Calendar) calnow.clone();
			// The first trigger is now plus Utils.sevendayMillisecond, with the time of day then
			// overwritten by the Utils hour, minute and second; after that it repeats daily.
			calSet.setTimeInMillis(System.currentTimeMillis()
					+ (Utils.sevendayMillisecond));
			editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			calSet.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calSet.set(Calendar.MINUTE, Utils.MinuteNotification);
			calSet.set(Calendar.SECOND, Utils.SecondNotification);
			alrm.setRepeating(AlarmManager.RTC_WAKEUP,
					calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					serviceIntent);
			editor.putBoolean("isPhotoSet", true);
			editor.putBoolean("fiveMinNoti", true);
			// commit writes the preferences synchronously on the UI thread before the activity
			// finishes.
			editor.commit();
			pd.dismiss();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}

	}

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
					// Position 0 opens keyboard settings with "backflg" false.
					Intent i = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					i.putExtra("backflg", false);
					startActivity(i);
					popupWindow.dismiss();
					break;

				case 1:
					// Position 1 shares a plain-text recommendation with a store link built from
					// the package name; any failure is printed and the popup stays open.
					try {
						Intent shareIntent = new Intent(
								Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						String shareBody = "\nLet me recommend you this application\n\n";
						shareIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										getResources()
												.getString(
														com.rey.material.R.string.app_name));
						shareIntent.putExtra(Intent.EXTRA_TEXT, ""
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
						// Position 2 opens the store page through the market: scheme; if no app
						// handles it, the exception is caught and the popup stays open.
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
