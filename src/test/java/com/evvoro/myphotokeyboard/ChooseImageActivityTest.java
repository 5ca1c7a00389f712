/*
 * Robolectric tests for the photo chooser. A camera or gallery result starts the crop screen with
 * request code 7, and the flg extra tells it whether the photo is for landscape. The portrait and
 * landscape buttons resize and mark the preview. The reminder notification from ShowNotification
 * opens the chooser, and going back from there schedules the reminder and returns to MainActivity.
 * assertReminderScheduled is also used by CropActivityTest.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lanneno.myphotokeyboardthemes.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

public class ChooseImageActivityTest extends Phone
{
	/** A phone's media store, as far as the camera intent asks it: it scans the file it is handed. */
	public static class MediaStoreProvider extends ContentProvider
	{
		/**
		 * Static so the test can read it after the activity calls the provider. It holds the last
		 * arg passed to call and keeps that value across tests.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			scanned = arg;
			Bundle out = new Bundle();
			// Returns a fixed media Uri under EXTRA_STREAM, which gives the caller a Uri for the
			// file it handed in.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate()
		{
			// Reports the provider as ready. The remaining operations return null or 0 and store
			// nothing.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			return null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	/**
	 * An 80 x 60 blank bitmap encoded as JPEG at quality 90. It is small but decodable, and serves
	 * as both the camera file and the gallery stream.
	 */
	static byte[] photo()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void assertCropStarted(ChooseImageActivity choose, boolean landscape)
	{
		// Each call takes the next queued start, so repeated checks never see the same start
		// twice.
		ShadowActivity.IntentForResult crop = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The fallback is !landscape, so a missing extra fails the check. For example, expecting
		// true with no extra reads false.
		assertEquals(landscape, crop.intent.getBooleanExtra("flg", !landscape));
		assertEquals(7, crop.requestCode);
	}

	/** Asserts that the photo reminder is set seven days ahead at its time of day, repeating daily. */
	static void assertReminderScheduled(Context app)
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm must exist, so a second scheduling that added another alarm would fail
		// here.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar expected = Calendar.getInstance();
		// Compares the day of year and then hour, minute and second separately, rather than an
		// exact instant read from the clock.
		expected.add(Calendar.DAY_OF_YEAR, 7);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(Utils.HourNotification, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(Utils.MinuteNotification, at.get(Calendar.MINUTE));
		assertEquals(Utils.SecondNotification, at.get(Calendar.SECOND));
		// The alarm repeats once a day after its first firing.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The alarm's pending intent must target ShowNotification, the service that posts the
		// reminder.
		assertEquals(ShowNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cameraGalleryAndCancelledResults() throws Exception
	{
		// Registers MediaStoreProvider under the media store authority, so the camera flow's call
		// lands in it and is recorded.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ChooseImageActivity choose = start(ChooseImageActivity.class, "NotificationFlg", false);

		choose.findViewById(R.id.btnCameraForImageChooseAct).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The activity must hand the media store the path of its temp file.
		assertEquals(ChooseImageActivity.mFileTemp.getPath(), MediaStoreProvider.scanned);
		// A cancelled camera result must not start the crop screen.
		shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(choose).getNextStartedActivityForResult());
		// the camera reported success but wrote no photo, and returned no intent
		ChooseImageActivity.mFileTemp.delete();
		shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNull(shadowOf(choose).getNextStartedActivityForResult());

		// Once a decodable JPEG is in the temp file, the same RESULT_OK starts a portrait crop.
		FileOutputStream out = new FileOutputStream(ChooseImageActivity.mFileTemp);
		out.write(photo());
		out.close();
		shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertCropStarted(choose, false);

		// Landscape is picked before the gallery, so the crop screen must get flg true.
		choose.findViewById(R.id.btnLandscapeForImgChoose).performClick();
		choose.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Lets the content resolver open the picked Uri, building a fresh stream each time it is
		// asked.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo()));
		shadowOf(choose).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertCropStarted(choose, true);
	}

	@Test
	public void portraitAndLandscapeButtonsSwitchThePreview()
	{
		ChooseImageActivity choose = start(ChooseImageActivity.class, "NotificationFlg", false);
		// getDimension returns a float in pixels. It is cast to int to compare with the integer
		// layout height.
		int land = (int) app.getResources().getDimension(R.dimen.land_keyboard_height);
		int port = (int) app.getResources().getDimension(R.dimen.keyboard_height);

		choose.findViewById(R.id.btnLandscapeForImgChoose).performClick();
		assertEquals(land, choose.findViewById(R.id.rlKeyboardPreviewForImgChoose).getLayoutParams().height);
		// The selected side's indicator turns white and the other black. The landscape button
		// stops being clickable while it is selected.
		assertEquals(0xffffffff, ((ColorDrawable) choose.findViewById(R.id.viewLandForImgChoose).getBackground()).getColor());
		assertEquals(0xff000000, ((ColorDrawable) choose.findViewById(R.id.viewPortForImgChoose).getBackground()).getColor());
		assertFalse(choose.findViewById(R.id.btnLandscapeForImgChoose).isClickable());

		choose.findViewById(R.id.btnPotraitForImgChoose).performClick();
		assertEquals(port, choose.findViewById(R.id.rlKeyboardPreviewForImgChoose).getLayoutParams().height);
		assertEquals(0xffffffff, ((ColorDrawable) choose.findViewById(R.id.viewPortForImgChoose).getBackground()).getColor());
		// Switching back to portrait makes the landscape button clickable again.
		assertTrue(choose.findViewById(R.id.btnLandscapeForImgChoose).isClickable());
	}

	@Test
	public void photoReminderOpensChooserAndBackReschedules() throws Exception
	{
		// Runs onStartCommand once, with flags 0 and startId 1.
		Robolectric.buildService(ShowNotification.class).startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChooseImageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("NotificationFlg", false));

		// Opens the chooser with the notification's saved intent, as a tap on the notification
		// would.
		ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class, open).setup().get();
		// Going back from the notification path schedules the reminder, starts MainActivity and
		// finishes the chooser.
		choose.findViewById(R.id.ivBackForImgChoose).performClick();
		assertReminderScheduled(app);
		assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		assertTrue(choose.isFinishing());
	}
}
