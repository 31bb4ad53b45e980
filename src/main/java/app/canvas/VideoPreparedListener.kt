package app.canvas

import android.media.MediaPlayer

/** Starts the video's player once it has been prepared. */
class VideoPreparedListener(private val player: MediaPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        player.start()
    }
}
