package androidx.compose.ui.node

/**
 * A leftover node type: OrderComparator orders it by [C_3].n.A, then by [t]; SwitchLambda hands it
 * a density scope through [U].
 */
open class a_2(@JvmField val C_3: Slot, private val order: Int) {
    class Slot(@JvmField val n: Entry)

    class Entry(@JvmField val A: Int)

    fun t(): Int = order

    open fun U(scope: Any?) {}
}
