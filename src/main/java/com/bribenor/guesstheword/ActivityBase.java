package com.bribenor.guesstheword;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribenor.guesstheword.business.BaseBusiness;

/**
 * Classe base para o controle de musica do app.
 * 
 */
public class ActivityBase extends Activity {

	/**
	 * Every screen extends this class so the shared music track pauses whenever any of them leaves
	 * the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		// Paused before super.onStop() so the track stops while this activity is still stopping.
		BaseBusiness.pauseTrack();
		super.onStop();
	}

	/**
	 * Mostra um dialog para avisar o usuario para ativar o som do celular
	 * 
	 * @param message
	 */
	protected void openDialogWarning(String message) {
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.dialog_warning);
		dialog.setTitle(getString(R.string.app_name));

		TextView tvMessage = (TextView) dialog.findViewById(R.id.textViewMessageNoMusic);
		tvMessage.setText(message);

		final TextView tvOk = (TextView) dialog.findViewById(R.id.textViewSair);

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing the warning also closes the screen behind it.
				ActivityBase.this.finish();
			}
		});

		dialog.show();
	}
}
