/*
 * Builds MainActivity through its full lifecycle and pumps the main looper while the background
 * work finishes. It then draws the decor view into a bitmap and saves that bitmap as a PNG.
 */
package com.dalbenex.eyecareplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbenex.eyecareplus.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the manifest's launcher activity, as Android starts it, with the stand-in
 * content server up (AppTestRunner), lets the news feed load and writes a picture of the screen
 * to target/app-start.png. Run with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// visible() attaches the window, so the decor view has a real width and height before it
		// is drawn below.
		Activity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		// The feed loads on AsyncTask's background thread; its result is posted to the main looper.
		for (int i = 0; i < 30; i++) {
			// Thirty rounds of 100 ms give the background load about three seconds, and each idle
			// runs whatever it has posted to the main looper so far.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The file lands in target beside the standin.dir directory, or beside stubs when that
		// property is unset, and getCanonicalFile removes the .. from the printed path.
		File png = new File(System.getProperty("standin.dir", "stubs"), "../target/app-start.png").getCanonicalFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png);
	}
}
