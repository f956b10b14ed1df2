/*
 * Starts the app from its launcher intent under Robolectric, then starts the activity that the
 * first one opened, and saves each window as a PNG under target/. bringUp does the work for both
 * windows. It loads the activity class named in the intent's component and runs it through setup.
 * It then drains the main looper and draws the decor view into a bitmap of the same size.
 */
package com.calmevo.gps3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android's launcher does, under Robolectric, and writes a PNG of each window
 * it brings up to target/. Not a test: run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent, so the start follows the same entry the home screen
		// would use.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = bringUp(launcher);
		// The main activity must start another activity during its setup; if it starts none, the
		// intent here is null and bringUp throws.
		bringUp(shadowOf(main).getNextStartedActivity());
	}

	static Activity bringUp(Intent intent) throws Exception {
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Drains the posted work so the window is laid out before the snapshot; a decor with zero
		// width or height would make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		String file = "target/" + type.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Launch: " + type.getName() + " is up, window in " + file);
		return activity;
	}
}
