package app.canvas

import androidx.compose.ui.graphics.ImageBitmap

/** Where the save dialog's QR share stands: idle, uploading, ready or failed. */
sealed class QrState

object QrIdle : QrState()

/** The share is done; [bitmap] is the QR code of its URL. */
class QrReady(val bitmap: ImageBitmap) : QrState()
