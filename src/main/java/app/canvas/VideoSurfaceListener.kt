package app.canvas

import app.whiteboard.drawing.VideoElement

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView

class VideoSurfaceListener(
    val context: Context,
    val videoElement: VideoElement,
) : TextureView.SurfaceTextureListener {

    var player: MediaPlayer? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val player = MediaPlayer()
        try {
            // The player is created only once a surface exists. prepareAsync avoids blocking the
            // calling thread. An exception, such as a bad URI, is logged, releases the player and
            // leaves player null.
            this.player = player.apply {
                setDataSource(this@VideoSurfaceListener.context, Uri.parse(this@VideoSurfaceListener.videoElement.uri))
                setSurface(Surface(surface))
                isLooping = true
                prepareAsync()
                setOnPreparedListener(VideoPreparedListener(this))
            }
        } catch (error : Exception) {
            player.release()
            Log.e("VideoElement", "Error playing video", error)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true tells TextureView the SurfaceTexture may be released now that the player has
     * let go of it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        player?.release()
        player = null

        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
