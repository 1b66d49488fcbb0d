package com.bribenor.guesstheword.utilities;

import android.media.MediaPlayer;

public class MediaPlayerSingleton {
 
	private static MediaPlayer mp = null;
 
    /**
     * Returns the shared MediaPlayer, creating it on first use
     * @return MediaPlayer instance
     */
    public static synchronized MediaPlayer getInstance() {
        // Synchronization keeps concurrent first calls from creating two separate players.
        if (mp == null) {
    		mp = new MediaPlayer();
        }
        return mp;
    }
}
