package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in [composer], the way compiled code calls a composable with an explicit composer
 * and change flags. Only the force bit of [changed] is passed on: the content's inputs are its
 * captures, so it must not be skipped for flags that describe other parameters.
 */
@Suppress("UNCHECKED_CAST")
fun composeWith(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}
