package C2

import androidx.compose.runtime.Composer

/** Compiled marker calls that draw nothing. */
object H5 {
    fun a() {}

    fun b(composer: Composer, changed: Int) {}
}
