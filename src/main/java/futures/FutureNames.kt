// Plain declarations of names the library code in this tree references; only the members it uses.
package futures

import com.google.android.gms.internal.mlkit_vision_digital_ink.u5
import java.util.concurrent.Executor

interface FutureCombiner {
    fun call(callable: Any?, executor: Executor): u5
}

class VersionedCall(owner: Any?, version: Int)
