/*
 * Shows the main menu, whose three text views open the game screen, a how-to-play dialog and a
 * settings dialog. The settings dialog reads both game settings through GenericDao, shows them in
 * two number pickers and writes them back only when OK is tapped. ActivityGame reads the same
 * settings again each time a round starts. An interstitial ad is requested at creation and shown
 * on back press if it has finished loading.
 */
package com.bribenor.guesstheword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bribenor.guesstheword.model.GenericDao;

import java.util.Map;

public class ActivityMenu extends ActivityBase {

	private Context context = this;
	private TextView tvStart, tvHowToPlay, tvConfig;
	private InterstitialAd interstitialAd;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_menu);

		// Requested here so that it has time to load; onBackPressed shows it only once isLoaded
		// reports true.
		loadAdInterstitial();

		tvStart = (TextView) findViewById(R.id.textViewStart);
		tvStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing goes in the Intent because ActivityGame reads its settings from
				// GenericDao itself.
				startActivity(new Intent(getApplicationContext(), ActivityGame.class));

			}
		});

		tvHowToPlay = (TextView) findViewById(R.id.textViewHowToPlay);
		tvHowToPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogHowToPlay();

			}
		});

		tvConfig = (TextView) findViewById(R.id.textViewConfig);
		tvConfig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialogOptions();

			}
		});
	}

	/**
	 * Container do dialog como as instrucoes para o jogo.
	 */
	private void showDialogHowToPlay() {

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.layout_dialog_how_to_play);
		dialog.setTitle(context.getString(R.string.app_name));

		TextView tvHowToPlay = (TextView) dialog.findViewById(R.id.textViewInstructionsHTP);
		// Lets the instruction text scroll inside its TextView when it is longer than the view.
		tvHowToPlay.setMovementMethod(new ScrollingMovementMethod());

		dialog.show();
	}

	/**
	 * Metodo que mostra as opcoes de configuracao do jogo.
	 */
	private void showDialogOptions() {

		final GenericDao gd = new GenericDao(context);
		// Key 1 is the score a team needs to win and key 2 the round length in seconds, as
		// ActivityGame uses them.
		Map<Integer, Integer> mapa = gd.getAllConfig();

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.layout_dialog_options);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.setCancelable(true);

		/** numberPicker */
		final NumberPicker np1 = (NumberPicker) dialog.findViewById(R.id.numberPickerConfigPoints);
		// The points picker covers 0 to 10, and this value becomes the top of each team's picker
		// in the end-of-round dialog.
		np1.setMaxValue(10);
		np1.setMinValue(0);
		np1.setValue(mapa.get(1));
		np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		np1.setWrapSelectorWheel(false);

		final NumberPicker np2 = (NumberPicker) dialog.findViewById(R.id.numberPickerConfigDuration);
		np2.setMaxValue(40);
		np2.setMinValue(0);
		np2.setValue(mapa.get(2));
		np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Unlike the points picker, the duration picker wraps, so scrolling past 40 comes back
		// round to 0.
		np2.setWrapSelectorWheel(true);

		final TextView tvOk = (TextView) dialog.findViewById(R.id.textViewOk);

		final TextView tvCancel = (TextView) dialog.findViewById(R.id.textViewCancel);

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both writes share one try, so if the first fails the second is skipped and a
				// toast appears; the dialog closes either way.
				try {
					gd.updateConfig(1, np1.getValue());
					gd.updateConfig(2, np2.getValue());
				} catch (Exception e) {
					Toast.makeText(context, "Erro", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/** Define Interstitial AD */
	protected void loadAdInterstitial() {

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_id_intersticial));

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

}
