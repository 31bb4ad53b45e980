@file:OptIn(InternalComposeApi::class)

package I

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.CompositionLocalMap

/*
 * The compiled composer calls of ModeMenuContent, under the short names that code uses, each
 * mapped onto the real Composer method it stands for.
 */

typealias A_2 = Composer

/** skipping */
fun Composer.H(): Boolean = skipping

/** skipToGroupEnd */
fun Composer.a0() = skipToGroupEnd()

/** startReplaceableGroup */
fun Composer.f0(key: Int) = startReplaceableGroup(key)

/** endNode for a node, else endReplaceableGroup */
fun Composer.u(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()

/** rememberedValue */
fun Composer.J(): Any? = rememberedValue()

/** updateRememberedValue */
fun Composer.r0(value: Any?) = updateRememberedValue(value)

/** changed(Any?) */
fun Composer.h(value: Any?): Boolean = changed(value)

/** changed(Float) */
fun Composer.c(value: Float): Boolean = changed(value)

/** changed(Int) */
fun Composer.d(value: Int): Boolean = changed(value)

/** compoundKeyHash */
val Composer.N: Int get() = compoundKeyHash

/** inserting */
val Composer.M: Boolean get() = inserting

/** currentCompositionLocalMap */
fun Composer.o(): CompositionLocalMap = currentCompositionLocalMap

/** startReusableNode */
fun Composer.i0() = startReusableNode()

/** createNode */
fun <T> Composer.n(factory: () -> T) = createNode(factory)

/** useNode */
fun Composer.t0() = useNode()
