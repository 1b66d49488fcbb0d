package com.bribenor.guesstheword;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bribenor.guesstheword.business.BaseBusiness;
import com.bribenor.guesstheword.model.GenericDao;

import java.util.Map;
import java.util.Random;

/**
 * One game round: a countdown with a looping tick sound that speeds up, random words, and a score
 * dialog at the end.
 */
public class ActivityGame extends ActivityBase {

	private CountDownTimer timer;
	private TextView tvNext, tvScoreT1, tvScoreT2, tvWord;
	private String[] arrayWord;

	private FrameLayout fm;
	private AdView adView;
	private boolean adLoaded = false;

	private AudioManager audioManager;
	private SoundPool soundPool;
	private int idSound = 0;
	private int idStream = 0;
	private float rate = 0.2f;
	/** Time left in the round, kept so the countdown can go on after onStop cancels it. */
	private long millisLeft = 0;

	private Context context = this;
	private Integer score_t1 = 0;
	private Integer score_t2 = 0;

	/**
	 * Mapa com os valores de configuracao. Read from GenericDao: key 1 is the score a team needs
	 * to win, key 2 is the round length in seconds.
	 */
	private Map<Integer, Integer> mapaOption = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_game);

		// The banner loads before fm is set. If it finishes loading later, onAdLoaded adds it to
		// fm.
		loadAdBanner();

		/** recupera a lista e palavras */
		arrayWord = BaseBusiness.getListWords(getApplicationContext());

		tvWord = (TextView) findViewById(R.id.textViewWord);
		tvNext = (TextView) findViewById(R.id.textViewNext);
		tvNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fillData();
			}
		});

		tvScoreT1 = (TextView) findViewById(R.id.textViewScoreT1);
		tvScoreT2 = (TextView) findViewById(R.id.textViewScoreT2);

		loadAllInfo();
	}

	/**
	 * Carrega todos os controles do layout game
	 */
	private void loadAllInfo() {

		/** recupera todos os dados de configuracao */
		mapaOption = new GenericDao(context).getAllConfig();

		// Each round starts the tick sound at the same slow playback rate, because onTick keeps
		// raising rate.
		rate = 0.2f;

		fillData();
		loadSound();
		// tempo de jogo = valor salvo nas configuracoes (segundos) convertido em milisegundos
		loadTimer(mapaOption.get(2) * 1000);
		loadScore();

		/** carrega o banner AD */
		fm = (FrameLayout) findViewById(R.id.tab_banner);
		loadAdInLayout(fm);
	}

	/**
	 * Carrega o placar do Jogo. Exibe o resultado na view.
	 */
	private void loadScore() {
		tvScoreT1.setText(String.valueOf(score_t1));
		tvScoreT2.setText(String.valueOf(score_t2));
	}

	/**
	 * Carrega o som de background para o progresso do contador.
	 */
	private void loadSound() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			openDialogWarning(getString(R.string.warning_no_sound));
		}

		// The sound can only start playing once loading completes, so play() is called from the
		// load listener. The pool of the previous round is released first.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		idSound = soundPool.load(getApplicationContext(), R.raw.quick_blip, 1);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

				/** recupera o volume atual */
				float actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				/** recupera o volume maximo */
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// para tocar o som e definir que ele seja infinito
				// necessario dar o play no metodo dentro de setOnloadCompleteListener
				idStream = soundPool.play(idSound, actVolume / maxVolume, actVolume / maxVolume, 1, -1, rate);

			}
		});

	}

	/**
	 * Controle do tempo do jogo.
	 */
	private void loadTimer(long millisInFuture) {
		timer = new CountDownTimer(millisInFuture, 1000) {
			// The rate rises 0.01 per tick while more than 8 s remain and 0.02 after that. For
			// example, 10 early ticks take it from 0.2 to 0.3.
			@Override
			public void onTick(long millisUntilFinished) {
				millisLeft = millisUntilFinished;
				/** recupera os segundos */
				int seconds = (int) (millisUntilFinished / 1000);

				if (seconds > 8) {
					rate += 0.01f;
				} else {
					rate += 0.02f;
				}

				// Changes the speed of the looping stream started with loop -1 in loadSound.
				soundPool.setRate(idStream, rate);

			}

			@Override
			public void onFinish() {
				millisLeft = 0;
				// The tick loop must stop before the horn plays, or both would sound together.
				soundPool.stop(idStream);
				BaseBusiness.playTrack(getApplicationContext(), R.raw.comedy_funny_car_horn);
				showDialogEndGame();
			}
		};

		timer.start();

	}

	/**
	 * Escolhe uma palavra na array e exibe em tela.
	 */
	private void fillData() {
		// Shows a random word, so the same word can appear twice in a row.
		tvWord.setText(capitalize(arrayWord[new Random().nextInt(arrayWord.length)]));

	}

	/**
	 * Generic function to capitalize a word
	 * 
	 * @param line
	 * @return
	 */
	private String capitalize(String line) {
		// Expects a non-empty word; charAt(0) throws on an empty string.
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Mostra o dialog contendo o placar do jogo e gravando os novos resultados.
	 */
	private void showDialogEndGame() {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_DialogWhenLarge);
		dialog.setContentView(R.layout.layout_dialog_end_game);
		dialog.setTitle(context.getString(R.string.app_name));
		// The dialog cannot be cancelled, so the player has to choose restart or quit.
		dialog.setCancelable(false);

		/** logo do time 1 */
		final ImageView imageViewTeamLogo1 = (ImageView) dialog.findViewById(R.id.imageViewTeamLogo1);

		/** logo do time 2 */
		final ImageView imageViewTeamLogo2 = (ImageView) dialog.findViewById(R.id.imageViewTeamLogo2);

		/** numberPicker */
		final NumberPicker np1 = (NumberPicker) dialog.findViewById(R.id.numberPickerTeam1);
		// The maximum is the winning score, and the picker starts at the current score so players
		// only add the points from this round.
		np1.setMaxValue(mapaOption.get(1));
		np1.setMinValue(0);
		np1.setValue(score_t1);
		np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np1.setWrapSelectorWheel(false);

		final NumberPicker np2 = (NumberPicker) dialog.findViewById(R.id.numberPickerTeam2);
		np2.setMaxValue(mapaOption.get(1));
		np2.setMinValue(0);
		np2.setValue(score_t2);
		np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np2.setWrapSelectorWheel(false);

		np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

				// Reaching the winning score switches this team's logo to the winner version.
				if (newVal == mapaOption.get(1)) {
					imageViewTeamLogo1.setImageResource(R.drawable.team_blue_logo_win);
				} else {
					imageViewTeamLogo1.setImageResource(R.drawable.team_blue_logo);
				}
			}
		});

		np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				if (newVal == mapaOption.get(1)) {
					imageViewTeamLogo2.setImageResource(R.drawable.team_red_logo_win);
				} else {
					imageViewTeamLogo2.setImageResource(R.drawable.team_red_logo);
				}
			}
		});

		/** carrega o banner AD */
		FrameLayout fma = (FrameLayout) dialog.findViewById(R.id.tab_banner);
		// This moves the single AdView into the dialog, taking it out of the game layout.
		loadAdInLayout(fma);

		final TextView textRestart = (TextView) dialog.findViewById(R.id.textViewRestart);

		final TextView textQuit = (TextView) dialog.findViewById(R.id.textViewQuit);

		textRestart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Frees the AdView from the dialog so loadAllInfo can put it back in the game
				// layout.
				removeAdFromLayout();

				dialog.dismiss();

				score_t1 = np1.getValue();
				score_t2 = np2.getValue();

				/** se algum time atingiu a pontuacao maxima, zera o placar */
				if (score_t1 == mapaOption.get(1) || score_t2 == mapaOption.get(1)) {
					score_t1 = 0;
					score_t2 = 0;
				}

				/** recarrega as informacoes do jogo */
				loadAllInfo();

			}
		});

		textQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				removeAdFromLayout();

				dialog.dismiss();
				finish();

			}
		});

		dialog.show();
	}

	/** Define banner AD */
	protected void loadAdBanner() {

		adView = new AdView(this);
		
		adView.setAdUnitId(getString(R.string.admob_id));
		adView.setAdSize(AdSize.SMART_BANNER);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adLoaded = true;
				loadAdInLayout(fm);

			}
		});
	}

	/**
	 * carrega o componente ad no frame layout
	 */
	private void loadAdInLayout(FrameLayout fl) {

		// A View can have only one parent, so the ad is detached before being added again.
		removeAdFromLayout();

		if (adLoaded) {

			// The exception is caught because fl can still be null when onAdLoaded fires before
			// loadAllInfo.
			try {
				fl.addView(adView);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Remove o componente ad do layout.
	 */
	private void removeAdFromLayout() {

		// With no parent, getParent() is null and the call throws; this is caught and treated as
		// nothing to remove.
		try {
			((ViewManager) adView.getParent()).removeView(adView);

		} catch (Exception e) {
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops the countdown so onFinish cannot open the end dialog while the screen is stopped;
		// onRestart goes on with the time that was left.
		timer.cancel();

		/** para o som de background */
		soundPool.pause(idStream);

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (millisLeft > 0) {
			loadTimer(millisLeft);
			soundPool.resume(idStream);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

}
