/*
 * Verifies that the app's entry point is the three-choice menu with its Portuguese labels, then
 * renders the whole window to an image file.
 */
package com.bribenor.guesstheword;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the manifest's launcher activity as Android does and saves its screen to
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

	@Test
	public void launcherShowsTheThreeChoices() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher Intent comes from the package manager, so the test follows whatever
		// activity the manifest marks as launcher instead of naming a class.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by name from the Intent's component, and the same Intent is passed
		// to the activity as Android would pass it.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();

		assertEquals("Iniciar", ((TextView) activity.findViewById(R.id.textViewStart)).getText().toString());
		assertEquals("Como jogar", ((TextView) activity.findViewById(R.id.textViewHowToPlay)).getText().toString());
		assertEquals("Configurações", ((TextView) activity.findViewById(R.id.textViewConfig)).getText().toString());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup has laid it out. NATIVE graphics mode
		// makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the test run's working directory, so the target folder has to
		// exist or the stream cannot be opened; PNG is lossless, so the quality of 100 has no
		// effect.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
