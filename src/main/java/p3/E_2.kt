package p3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object E_2 {
    /** The IO dispatcher. */
    val b: CoroutineDispatcher = Dispatchers.IO
}
