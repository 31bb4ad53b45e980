// Plain declarations of names the library code in this tree references; only the members it uses.
package foundation

import vectors.IdentityIntMap

class DisposeAction(target: Any?, kind: Int)

interface ScrollPosition {
    val offset: FloatCell
    val maxOffset: FloatCell

    interface FloatCell {
        fun read(): Float

        fun write(value: Float)
    }
}

interface StateReadObserver {
    val scopeMaps: Any
    val currentMap: ScopeMap?

    interface ScopeMap {
        val currentScope: Any?
        val currentToken: Int
        var currentReads: IdentityIntMap?
        val scopeReads: MutableMap<Any, IdentityIntMap>

        fun recordRead(state: Any?, token: Int, scope: Any, reads: IdentityIntMap)
    }
}
