/*
 * Checks Utils.calculateInSampleSize on hand-set bitmap bounds, without decoding any image.
 */
package com.evvoro.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class UtilsTest extends Phone
{
	static int sampleSize(int width, int height, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return Utils.calculateInSampleSize(options, reqWidth, reqHeight);
	}

	@Test
	public void sampleSizeKeepsBothSidesAtLeastTheRequestedSize()
	{
		// For 4000x3000 against 1080x1000, halving once gives 2000x1500, which still covers the
		// request; halving again gives 1000 wide, under 1080, so the result is 2.
		assertEquals(2, sampleSize(4000, 3000, 1080, 1000));
		assertEquals(4, sampleSize(4000, 3000, 1000, 750));
		assertEquals(1, sampleSize(800, 600, 1080, 1000));
		// bounds that were never decoded, and a screen size not yet known
		assertEquals(1, sampleSize(0, 0, 1080, 1000));
		assertEquals(1, sampleSize(0, 0, 0, -100));
	}
}
