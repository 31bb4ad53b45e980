// Plain declarations of names the library code in this tree references; only the members it uses.
package overscroll

import android.widget.EdgeEffect

interface EdgeGlowEffect {
    var containerSize: Long
    val topEffect: EdgeEffect
    val bottomEffect: EdgeEffect
    val leftEffect: EdgeEffect
    val rightEffect: EdgeEffect
    val topEffectNegation: EdgeEffect
    val bottomEffectNegation: EdgeEffect
    val leftEffectNegation: EdgeEffect
    val rightEffectNegation: EdgeEffect

    fun updateEffects()

    fun invalidateOverscroll()
}
