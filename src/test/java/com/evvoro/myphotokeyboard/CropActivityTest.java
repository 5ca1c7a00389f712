/*
 * Tests the crop screen on a 400 x 600 solid red PNG written to ChooseImageActivity.mFileTemp.
 * Saving writes red to both keyboard images, sets isPhotoSet in memory and in preferences, deletes
 * the temp file and schedules the reminder. A one-finger drag and a two-finger pinch change the
 * image matrix.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanneno.myphotokeyboardthemes.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class CropActivityTest extends Phone
{
	CropActivity crop(boolean landscape) throws Exception
	{
		// mFileTemp is static and must point at the file before CropActivity starts.
		ChooseImageActivity.mFileTemp = new File(app.getFilesDir(), ChooseImageActivity.TEMP_PHOTO_FILE_NAME);
		Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		// The photo is solid red, so every pixel of any saved crop is 0xffff0000, whatever area is
		// kept.
		photo.eraseColor(0xffff0000);
		FileOutputStream out = new FileOutputStream(ChooseImageActivity.mFileTemp);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return start(CropActivity.class, "flg", landscape);
	}

	/** A touch event with one pointer per (x, y) pair. */
	static MotionEvent touch(int action, float... xy)
	{
		// Each pair of values is one pointer; a trailing odd value is dropped by integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Pointer ids run 0 to count - 1, and the remaining arguments are zeros, with 1 for both
		// precisions.
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void saveWritesPhotoSetsFlagAndSchedulesReminder() throws Exception
	{
		CropActivity crop = crop(false);
		crop.findViewById(R.id.btnSaveForActivityCrop).performClick();
		// Waits via idleUntil until the screen is finishing before the files are checked.
		idleUntil(crop::isFinishing);

		assertTrue(crop.isFinishing());
		assertEquals(0xffff0000, pixel("keyboard_image.png"));
		assertEquals(0xffff0000, pixel("keyboard_image_land.png"));
		assertTrue(Utils.isPhotoSet);
		assertTrue(prefs.getBoolean("isPhotoSet", false));
		assertFalse(ChooseImageActivity.mFileTemp.exists());
		ChooseImageActivityTest.assertReminderScheduled(app);
	}

	@Test
	public void dragMovesAndPinchZoomsThePhoto() throws Exception
	{
		CropActivity crop = crop(false);
		ImageView photo = (ImageView) crop.findViewById(R.id.ivMainForActivityCrop);
		float[] values = new float[9];

		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 60));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 60));
		photo.getImageMatrix().getValues(values);
		// A drag from (10, 10) to (40, 60) must translate the image by (30, 50).
		assertEquals(30, values[Matrix.MTRANS_X], 0.01);
		assertEquals(50, values[Matrix.MTRANS_Y], 0.01);

		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second pointer goes down at index 1, encoded into the action by the index shift. The
		// two fingers start 100 px apart.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		photo.getImageMatrix().getValues(values);
		// Moving the fingers to 50 and 250 puts them 200 px apart, and 200 / 100 gives a scale of
		// 2 on both axes.
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
		assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
	}
}
