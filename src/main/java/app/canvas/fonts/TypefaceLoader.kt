package app.canvas.fonts

import android.content.Context
import android.graphics.Typeface

/** The typeface text elements use on an Android canvas, matching DefaultFontFamily. */
object TypefaceLoader {
    fun load(context: Context): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
}
