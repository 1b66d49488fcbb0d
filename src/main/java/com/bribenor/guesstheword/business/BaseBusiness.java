package com.bribenor.guesstheword.business;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.bribenor.guesstheword.R;
import com.bribenor.guesstheword.utilities.MediaPlayerSingleton;

public class BaseBusiness {

	/*
	 * Responsavel por obter todas as palavras dos recursos
	 * @return String[] words
	 */
	public static String[] getListWords(Context context){
		return context.getResources().getStringArray(R.array.words);
	}

	/**
	 * Metodo que inicia a leitura do audio
	 * 
	 * @param context
	 * @param id_som	Resource id
	 */
	public static void playTrack(Context context, int id_som) {
		// Any failure here is only printed; the caller is never told the track did not play.
		AssetFileDescriptor afd = null;
		try {
			MediaPlayer m = MediaPlayerSingleton.getInstance();
			if(m.isPlaying()) {
				pauseTrack();
			}
			afd = context.getResources().openRawResourceFd(id_som);
			// reset() puts the shared player back to idle, so setDataSource is allowed even after
			// an earlier track was prepared or started.
			m.reset();
			m.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			m.prepare();
			m.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// afd is still null when the resource could not be opened; the exception is ignored.
			try {
				afd.close();
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Metodo que pause a leitura
	 */
	public static void pauseTrack() {
		MediaPlayer m = MediaPlayerSingleton.getInstance();
		if(m.isPlaying()) {
			m.pause();
		}
	}
}
