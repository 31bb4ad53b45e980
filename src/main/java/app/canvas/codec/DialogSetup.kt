package app.canvas.codec

import androidx.compose.runtime.Composer

/** Stands first in the save dialog's window, before its surface; it draws nothing. */
class DialogSetup

/**
 * Stands before the settings dialog's surface and draws nothing; [surface] and [surfaceVariant] are
 * its compiled slot calls, which draw nothing either.
 */
class BackgroundSurface {
    companion object {
        fun surface(composer: Composer, changed: Int) {}

        fun surfaceVariant(composer: Composer, changed: Int) {}
    }
}
