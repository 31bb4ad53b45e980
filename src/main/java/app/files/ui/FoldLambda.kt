// CombinedContext and updateChangedFlags are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.files.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.canvas.codec.BackgroundSurface
import app.screens.StartButton
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Function values for places that expect lambdas: composable calls that ignore their own change
 * flags, and fold steps over coroutine context elements.
 */
internal object FoldLambda {
    val SURFACE: (Composer, Int) -> Unit = { composer, _ ->
        BackgroundSurface.surface(composer, updateChangedFlags(1))
    }

    /**
     * Fold step that joins elements with commas: starting from an empty accumulator, elements A
     * then B give A, then A, B.
     */
    val JOIN_ELEMENTS: (String, CoroutineContext.Element) -> String = { s, element ->
        if (s.isEmpty()) {
            element.toString()
        } else {
            "$s, $element"
        }
    }

    // Adds the element to the context, keeping a continuation interceptor as the last element.
    val PLUS_ELEMENT: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { ctx, elem ->
        val minusKey = ctx.minusKey(elem.key)
        when {
            // Nothing else remains once elem's key is removed, so elem alone is the result and no
            // combined wrapper is built.
            minusKey === EmptyCoroutineContext -> elem
            else -> {
                val interceptor = minusKey[ContinuationInterceptor]
                when {
                    // With no interceptor present, elem goes last and replaces any earlier element
                    // with the same key.
                    interceptor == null -> CombinedContext(minusKey, elem)
                    else -> {
                        // The interceptor is taken out so it can be added back last; for example,
                        // context [A, I] plus B gives ((A, B), I).
                        val left = minusKey.minusKey(ContinuationInterceptor)
                        when {
                            // If the interceptor was the only other element, the result is (elem,
                            // interceptor).
                            left === EmptyCoroutineContext -> CombinedContext(elem, interceptor)
                            else -> CombinedContext(CombinedContext(left, elem), interceptor)
                        }
                    }
                }
            }
        }
    }

    val SURFACE_VARIANT: (Composer, Int) -> Unit = { composer, _ ->
        BackgroundSurface.surfaceVariant(composer, updateChangedFlags(1))
    }

    /**
     * Like SURFACE and SURFACE_VARIANT, this drops the caller's flags and always passes
     * updateChangedFlags(1).
     */
    val START_BUTTON: (Composer, Int) -> Unit = { composer, _ ->
        StartButton(composer, updateChangedFlags(1))
    }
}
