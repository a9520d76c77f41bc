package ad.video;

import android.media.MediaPlayer;

/**
 * The MediaPlayer of VideoActivity.
 */
class VideoPlayer {
    private MediaPlayer mediaPlayer = new MediaPlayer();
    boolean prepared;

    /** Null once destroyed. */
    MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Plays on when it is ready and not playing. */
    void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    void destroy() {
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
