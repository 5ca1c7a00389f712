package com.evvoro.myphotokeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric as a phone would (not a test: it asserts nothing). Run with
 * mvn test -Dtest=StartApp. Phone gives the host a phone's contacts, user-dictionary words and
 * default keyboard; this starts MainActivity through its launcher intent, waits for the
 * dictionary load and writes a screenshot of the start screen.
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends Phone
{
	@Test
	public void start() throws Exception
	{
		MainActivity activity = startMain();
		// Delivered explicitly so whatever the activity does on gaining focus shows in the
		// screenshot.
		activity.onWindowFocusChanged(true);

		View root = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view under the w360dp-h640dp qualifiers; a zero
		// width or height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// Relative to the working directory, which under mvn is the project root.
		File file = new File("target/start-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen: " + file);
		System.out.println("Suggestion words loaded: " + Utils.SuggestionWords.size());
	}
}
