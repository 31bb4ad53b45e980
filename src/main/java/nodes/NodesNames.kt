// Plain declarations of names the library code in this tree references; only the members it uses.
package nodes

import layout.AlignmentMark

class OwnerNode

interface AlignmentOwner {
    fun isPlaced(): Boolean

    fun alignmentState(): AlignmentState

    fun layoutChildren()

    fun innerCoordinator(): Coordinator

    interface AlignmentState {
        val dirty: Boolean
        val lines: Map<*, *>
    }

    interface Coordinator {
        val wrappedBy: Coordinator?
    }
}

interface AlignmentTracker {
    val owner: Any?

    fun linesOf(coordinator: AlignmentOwner.Coordinator): Map<*, *>

    fun positionOf(coordinator: AlignmentOwner.Coordinator, line: AlignmentMark): Int

    companion object {
        fun addLine(tracker: AlignmentTracker, line: AlignmentMark, position: Int, coordinator: AlignmentOwner.Coordinator) {}
    }
}
