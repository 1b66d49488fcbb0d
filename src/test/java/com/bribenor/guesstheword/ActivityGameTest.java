/*
 * Drives the game screen end to end under Robolectric. Each test opens the menu, starts a game
 * from the Intent the menu launches, and then moves the main looper's clock forward to reach timer
 * ticks, the end of a round and the end dialog. setUp stores a winning score of 3 and a round of
 * 10 seconds, which is why the pickers top out at 3 and why idling 11 seconds reaches the end.
 * ShadowTickPool takes over the SoundPool shadow so tests can read the rate changes, stop, pause
 * and release the game asks of its tick sound, and tick() reaches it through the game's soundPool
 * field.
 */
package com.bribenor.guesstheword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bribenor.guesstheword.business.BaseBusiness;
import com.bribenor.guesstheword.model.GenericDao;
import com.bribenor.guesstheword.utilities.MediaPlayerSingleton;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityGameTest.ShadowTickPool.class)
public class ActivityGameTest {

	/** Records what the game asks of its tick stream, which the stock shadow ignores. */
	@Implements(SoundPool.class)
	public static class ShadowTickPool extends ShadowSoundPool {
		/**
		 * Every setRate value in call order; after two seconds of play the timer test expects
		 * three entries, each higher than the last.
		 */
		final List<Float> rates = new ArrayList<>();
		/**
		 * These flags are set by the matching calls. Only paused is cleared again, by resume, so
		 * stopped and released report whether the call happened at all.
		 */
		boolean stopped = false;
		boolean paused = false;
		boolean released = false;

		@Implementation
		protected void setRate(int streamID, float rate) {
			rates.add(rate);
		}

		@Implementation
		protected void stop(int streamID) {
			stopped = true;
		}

		@Implementation
		protected void pause(int streamID) {
			paused = true;
		}

		@Implementation
		protected void resume(int streamID) {
			paused = false;
		}

		@Implementation
		protected void release() {
			released = true;
		}
	}

	private ActivityMenu menu;
	private ActivityController<ActivityGame> controller;
	private ActivityGame game;

	@Before
	public void setUp() throws Exception {
		// Each media source reports 60000 ms of length and no preparation delay, so a track the
		// game starts is ready and playing without extra looper time.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
		GenericDao dao = new GenericDao(menu);
		// Config 1 is the points setting and 2 the duration setting, as ActivityMenuTest's saved
		// map shows; 3 points and 10 seconds keep every round short.
		dao.updateConfig(1, 3);
		dao.updateConfig(2, 10);
	}

	private void startGame(int volume) {
		// The volume has to be set before Start is clicked: at 0 the game opens the no-sound
		// warning instead of playing.
		menu.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		menu.findViewById(R.id.textViewStart).performClick();
		// The game is built from the Intent the menu actually started, so it gets whatever the
		// menu put into it.
		controller = Robolectric.buildActivity(ActivityGame.class, shadowOf(menu).getNextStartedActivity()).setup();
		game = controller.get();
	}

	private ShadowTickPool tick() {
		// Reads the private field on each call, so it returns the shadow of whichever pool the
		// game holds now; the restart test keeps firstPool because a restart releases that pool.
		return Shadow.extract(ReflectionHelpers.getField(game, "soundPool"));
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private Dialog playToTheEnd() {
		// Eleven seconds passes the 10-second round. The latest dialog is returned, which is null
		// while no dialog has been shown; the pause test relies on that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		return ShadowDialog.getLatestDialog();
	}

	private NumberPicker picker(Dialog dialog, int id) {
		return (NumberPicker) dialog.findViewById(id);
	}

	/** Sets a picker as a turn of its wheel does, telling its listener. */
	private void turn(NumberPicker picker, int value) {
		// setValueInternal(value, true) notifies the picker's OnValueChangedListener, which the
		// public setValue does not, so the logo and score reactions tied to the listener only run
		// this way.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", from(int.class, value), from(boolean.class, true));
	}

	private Dialog restartWith(Dialog dialog, int team1, int team2) {
		turn(picker(dialog, R.id.numberPickerTeam1), team1);
		turn(picker(dialog, R.id.numberPickerTeam2), team2);
		dialog.findViewById(R.id.textViewRestart).performClick();
		return dialog;
	}

	private int logo(Dialog dialog, int id) {
		// Gives the resource id the logo drawable was inflated from, so tests can tell the plain
		// logo from the win logo.
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aRoundShowsBothScoresAndNextDrawsEveryCapitalizedWord() {
		startGame(5);
		assertEquals("0", text(R.id.textViewScoreT1));
		assertEquals("0", text(R.id.textViewScoreT2));

		Set<String> words = new HashSet<>();
		for (String word : game.getResources().getStringArray(R.array.words)) {
			// Mirrors how the game shows a word: first letter upper case, the rest unchanged, so
			// "abc" is expected as "Abc".
			words.add(Character.toUpperCase(word.charAt(0)) + word.substring(1));
		}
		Set<String> shown = new HashSet<>();
		// Equality with the full set holds only if 500 draws reach every word and show nothing
		// outside the array.
		for (int i = 0; i < 500; i++) {
			shown.add(text(R.id.textViewWord));
			game.findViewById(R.id.textViewNext).performClick();
		}
		assertEquals(words, shown);
	}

	@Test
	public void whenTheTimeRunsOutTheTickStopsTheHornPlaysAndTheEndDialogOpens() {
		startGame(5);
		// Reports the tick sound as loaded, which fires the game's load listener; that listener
		// starts the looping playback checked below.
		tick().notifyResourceLoaded(R.raw.quick_blip, true);
		ShadowSoundPool.Playback playback = tick().getResourcePlaybacks(R.raw.quick_blip).get(0);
		// A loop of -1 repeats the tick without end, and it starts at the slow rate 0.21.
		assertEquals(-1, playback.loop);
		assertEquals(0.21f, playback.rate, 0.001f);

		// Two seconds into the 10-second round the rate has been raised three times, each step
		// faster. The tick is still running and no dialog is open yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, tick().rates.size());
		assertTrue(tick().rates.get(0) < tick().rates.get(1) && tick().rates.get(1) < tick().rates.get(2));
		assertFalse(tick().stopped);
		assertEquals(null, ShadowDialog.getLatestDialog());

		Dialog dialog = playToTheEnd();
		assertTrue(tick().stopped);
		assertTrue(MediaPlayerSingleton.getInstance().isPlaying());
		// The pickers' maximum equals the stored winning score of 3, and a fresh game starts team
		// 1 at 0.
		assertEquals(3, picker(dialog, R.id.numberPickerTeam1).getMaxValue());
		assertEquals(0, picker(dialog, R.id.numberPickerTeam1).getValue());
		assertEquals(3, picker(dialog, R.id.numberPickerTeam2).getMaxValue());
		// Back does not dismiss the end dialog, so a player can only leave it through its own
		// buttons.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aPickerAtTheWinningScoreShowsItsTeamsWinLogo() {
		startGame(5);
		Dialog dialog = playToTheEnd();
		assertEquals(R.drawable.team_blue_logo, logo(dialog, R.id.imageViewTeamLogo1));

		// At the winning score 3 each team's picker switches its logo to the win image, and
		// dropping back to 2 restores the plain one.
		turn(picker(dialog, R.id.numberPickerTeam1), 3);
		turn(picker(dialog, R.id.numberPickerTeam2), 3);
		assertEquals(R.drawable.team_blue_logo_win, logo(dialog, R.id.imageViewTeamLogo1));
		assertEquals(R.drawable.team_red_logo_win, logo(dialog, R.id.imageViewTeamLogo2));

		turn(picker(dialog, R.id.numberPickerTeam1), 2);
		turn(picker(dialog, R.id.numberPickerTeam2), 2);
		assertEquals(R.drawable.team_blue_logo, logo(dialog, R.id.imageViewTeamLogo1));
		assertEquals(R.drawable.team_red_logo, logo(dialog, R.id.imageViewTeamLogo2));
	}

	@Test
	public void restartKeepsThePickedScoresUntilATeamWinsAndQuitFinishes() {
		startGame(5);
		ShadowTickPool firstPool = tick();
		// Restarting with 1 and 2 closes the dialog, releases the round's tick pool and carries
		// those scores onto the game screen.
		Dialog first = restartWith(playToTheEnd(), 1, 2);
		assertFalse(first.isShowing());
		assertTrue(firstPool.released);
		assertEquals("1", text(R.id.textViewScoreT1));
		assertEquals("2", text(R.id.textViewScoreT2));

		Dialog second = playToTheEnd();
		assertNotSame(first, second);
		// The next end dialog is a new Dialog whose pickers open at the scores carried over from
		// the last round.
		assertEquals(1, picker(second, R.id.numberPickerTeam1).getValue());
		assertEquals(2, picker(second, R.id.numberPickerTeam2).getValue());
		// Team 2 reaching the winning score 3 makes the restart clear both scores to 0 instead of
		// keeping them.
		restartWith(second, 1, 3);
		assertEquals("0", text(R.id.textViewScoreT1));
		assertEquals("0", text(R.id.textViewScoreT2));

		playToTheEnd().findViewById(R.id.textViewQuit).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void theLoadedBannerMovesIntoTheEndDialogAndBackOnRestart() {
		startGame(5);
		FrameLayout gameBanner = (FrameLayout) game.findViewById(R.id.tab_banner);
		assertTrue(gameBanner.getChildAt(0) instanceof AdView);

		Dialog dialog = playToTheEnd();
		// A View can have only one parent, so the banner leaves the game's frame before it appears
		// in the dialog's frame, and it returns on restart.
		assertEquals(0, gameBanner.getChildCount());
		assertTrue(((FrameLayout) dialog.findViewById(R.id.tab_banner)).getChildAt(0) instanceof AdView);

		restartWith(dialog, 0, 0);
		assertTrue(gameBanner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void leavingTheGamePausesItsTimerTickAndMusicUntilItComesBack() {
		startGame(5);
		BaseBusiness.playTrack(game, R.raw.comedy_funny_car_horn);
		// The horn starts the shared music player, and 5 of the 10 seconds pass before the screen
		// is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		controller.pause().stop();

		assertTrue(tick().paused);
		assertFalse(MediaPlayerSingleton.getInstance().isPlaying());
		// While stopped the timer is held: 11 more seconds bring no end dialog.
		assertEquals(null, playToTheEnd());

		controller.restart();
		assertFalse(tick().paused);
		// Only 5 seconds of the round were left, so 6 seconds after coming back reach the end. A
		// timer that started over at 10 would not show the dialog yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Destroying the game releases its tick pool.
		controller.pause().stop().destroy();
		assertTrue(tick().released);
	}

	@Test
	public void withTheSoundOffTheWarningClosesItselfAndTheGame() {
		// Volume 0 opens the no-sound warning as soon as the game is set up.
		startGame(0);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.warning_no_sound),
				((TextView) warning.findViewById(R.id.textViewMessageNoMusic)).getText().toString());

		warning.findViewById(R.id.textViewSair).performClick();

		assertFalse(warning.isShowing());
		assertTrue(game.isFinishing());
	}
}
