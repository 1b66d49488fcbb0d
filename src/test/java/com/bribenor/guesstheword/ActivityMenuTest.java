/*
 * Exercises the menu's buttons and its back key under Robolectric. Each test taps a view and then
 * checks the latest dialog, the settings read back through GenericDao, the latest toast, the
 * activity the menu started or the log.
 */
package com.bribenor.guesstheword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bribenor.guesstheword.model.DbHelper;
import com.bribenor.guesstheword.model.GenericDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityMenuTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
	 * menu.
	 */
	private final ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();

	private Dialog tap(int id) {
		menu.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private Dialog openSettings(int points, int duration) {
		// The pickers are set with setValue, which tells no listener; OK reads their values only
		// when it is clicked.
		Dialog dialog = tap(R.id.textViewConfig);
		((NumberPicker) dialog.findViewById(R.id.numberPickerConfigPoints)).setValue(points);
		((NumberPicker) dialog.findViewById(R.id.numberPickerConfigDuration)).setValue(duration);
		return dialog;
	}

	@Test
	public void howToPlayOpensTheScrollingInstructions() {
		TextView instructions = (TextView) tap(R.id.textViewHowToPlay).findViewById(R.id.textViewInstructionsHTP);

		assertEquals(menu.getString(R.string.instructions), instructions.getText().toString());
		assertTrue(instructions.getMovementMethod() instanceof ScrollingMovementMethod);
	}

	@Test
	public void settingsShowTheStoredValuesOkSavesBothCancelNothing() {
		Dialog dialog = tap(R.id.textViewConfig);
		// A fresh database holds 5 points and 30 seconds, and the settings dialog opens on those
		// values.
		assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.numberPickerConfigPoints)).getValue());
		assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.numberPickerConfigDuration)).getValue());
		dialog.dismiss();

		dialog = openSettings(8, 20);
		dialog.findViewById(R.id.textViewCancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel leaves the stored map at its defaults although the pickers showed 8 and 20.
		assertEquals(Map.of(1, 5, 2, 30), new GenericDao(menu).getAllConfig());

		dialog = openSettings(8, 20);
		dialog.findViewById(R.id.textViewOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Map.of(1, 8, 2, 20), new GenericDao(menu).getAllConfig());
	}

	@Test
	public void aFailedSaveShowsErro() {
		Dialog dialog = openSettings(8, 20);
		// Dropping the config table makes the save on OK fail, and the menu reports that failure
		// with an "Erro" toast.
		new DbHelper(menu).getDatabase().execSQL("DROP TABLE tb_config");

		dialog.findViewById(R.id.textViewOk).performClick();

		assertEquals("Erro", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startAsksForTheGame() {
		menu.findViewById(R.id.textViewStart).performClick();

		assertEquals(ActivityGame.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsTheLoadedInterstitial() {
		menu.onBackPressed();

		// InterstitialAd.show logs "shown: " plus its ad unit id under the tag "InterstitialAd",
		// so this confirms that back reached show with the menu's unit id.
		assertEquals("shown: interstitial-placeholder", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}
}
